package app.functional;

public abstract class ObjectChainUtil
{
    /**
     * 将两个OBJECT参数的方法串联合并
     *
     * @param first  第一个方法
     * @param second 第二个方法
     * @return 新的方法，其功能为依次执行 first 和 second 方法，
     * 第一个方法的传递给第二个方法的参数是第一个方法的调用结果，最后返回第二个方法的执行结果
     */
    public static ObjectTriFunction combine(ObjectTriFunction first, ObjectTriFunction second)
    {
        // Here first's result goes to second as previousData, while both steps share the same
        // input.
        return (ctx, input, previousResult) ->
                second.apply(ctx, input, first.apply(ctx, input, previousResult));
    }
}
