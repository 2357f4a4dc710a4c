package functions

/**
 * A function type taking three arguments of types [P1], [P2] and [P3] and returning [R].
 */
public interface TriFunction<P1, P2, P3, R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
