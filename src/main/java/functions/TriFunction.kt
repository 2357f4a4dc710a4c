package functions

import base.ResultFunction

/**
 * A function type taking three arguments of types [P1], [P2] and [P3] and returning [R].
 */
public interface TriFunction<P1, P2, P3, R> : ResultFunction<R>
