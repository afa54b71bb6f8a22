/*
 * Defines a one-argument Kotlin function that checks its argument is a non-null Throwable and then
 * discards it, returning null, with two shared instances.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Error callback that accepts a throwable and ignores it
public final class ThrowableIgnorer extends Lambda implements Function1 {
    public final int kind;
    /**
     * Both instances behave the same, because both switch branches make the same check.
     */
    public static final ThrowableIgnorer PRIMARY = new ThrowableIgnorer(0 );
    public static final ThrowableIgnorer SECONDARY = new ThrowableIgnorer(1 );

    public ThrowableIgnorer(int kind) {
        // The 1 passed to Lambda is the function's arity.
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a Throwable fails this cast with a ClassCastException.
        Throwable th = (Throwable) obj;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(th, "it");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(th, "it");
                break;
            default:
                throw null;
        }
        return null;
    }
}
