// Stand-in for constraintlayout-core's SolverVariable (androidx.constraintlayout.core), whose goalStrengthVector
// is package-private.
package solver;

public class Row {
    public final float[] values = new float[9];
}
