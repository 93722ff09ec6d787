/*
 * Stream filter that matches the OVERRIDE_READ_ONLY constant; FileUtils.delete uses mode 0 and
 * DeleteVisitor uses mode 1, and both modes run the same test.
 */
package app.fileutil;

import java.util.function.Predicate;

public final class OverrideReadOnlyPredicate implements Predicate {
    public final int mode;

    public OverrideReadOnlyPredicate(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final boolean test(Object o) {
        switch (this.mode) {
            case 0:
                return ((AccessOverride) o) == AccessOverride.OVERRIDE_READ_ONLY;
            default:
                return AccessOverride.OVERRIDE_READ_ONLY == ((AccessOverride) o);
        }
    }
}
