package app.functional;

public abstract class StringFuncs
{
    /**
     * 将两个 StringTriFunction 串联合并
     *
     * @param first  第一个方法
     * @param second 第二个方法
     * @return 新的 StringTriFunction，其功能为依次执行 first 和 second 方法，
     * 第一个方法的传递给第二个方法的参数是第一个方法的调用结果，最后返回第二个方法的执行结果
     */
    public static StringTriFunction combine(StringTriFunction first, StringTriFunction second) {
        // first's result becomes second's input; both steps get the same context and the original
        // previousResult.
        return (context, input, previousResult) ->
        {
            return second.apply(context, first.apply(context, input, previousResult), previousResult);
        };
    }
}
