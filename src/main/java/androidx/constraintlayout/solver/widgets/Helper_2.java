package androidx.constraintlayout.solver.widgets;

/**
 * Contract for objects that take ConstraintWidget instances through add.
 */
public interface Helper_2 {
    void add(ConstraintWidget constraintWidget);

    void removeAllIds();
}
