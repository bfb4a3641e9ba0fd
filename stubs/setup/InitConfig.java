// Stand-in for the analytics SDK's init options; the tracker passes none.
package setup;

public class InitConfig {
}
