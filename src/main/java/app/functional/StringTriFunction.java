package app.functional;

/**
 * Function step that maps a string input to a string result.
 */
public interface StringTriFunction extends BaseFunction {
    /**
     * 执行方法
     *
     * @param context      上下文信息
     * @param input        输入数据
     * @param previousData 上次执行结果
     * @return 本次执行结果
     */
    String apply(Object context, String input, Object previousData);
}
