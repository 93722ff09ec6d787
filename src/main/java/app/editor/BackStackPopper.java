package app.editor;

/**
 * Background task that hands a back-stack operation for the fragment's manager to run.
 */
public final class BackStackPopper extends s5.g_2 implements y5.p_2 {
    public final EditorFragment fragment;

    public BackStackPopper(EditorFragment editorFragment, q5.d_2 continuation) {
        super(2, continuation);
        this.fragment = editorFragment;
    }

    @Override
    public final q5.d_2 c(Object obj, q5.d_2 continuation) {
        return new BackStackPopper(this.fragment, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        BackStackPopper popper = (BackStackPopper) c((H5.A_2) obj, (q5.d_2) obj2);
        n5.k unit = n5.k.a;
        // The result of k is discarded; g always returns the same unit value.
        popper.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        e3.e_2.p(obj);
        k0.K_2 childFragmentManager = this.fragment.l();
        childFragmentManager.x(new k0.I_2(childFragmentManager, -1, 0), false);
        return n5.k.a;
    }
}
