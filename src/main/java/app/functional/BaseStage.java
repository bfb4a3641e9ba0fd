/*
 * Empty abstract base that marks a stage as a BaseFunction.
 */
package app.functional;

public abstract class BaseStage implements BaseFunction {

}
