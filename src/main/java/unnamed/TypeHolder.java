/*
 * Empty abstract base with three type parameters and no members.
 */
package unnamed;

public abstract class TypeHolder<C, T, A> {}
