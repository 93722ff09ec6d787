package app.plugins.ui;

import H5.A_2;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Shows a message on the fragment's root view built from a string resource, a space and payload.y.
 */
public final class ShowSnackbarLambda extends s5.g_2 implements y5.p_2 {
    public final PluginsFragment fragment;
    public final z5.o_2 payload;

    public ShowSnackbarLambda(PluginsFragment fragment, z5.o_2 payload, q5.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final q5.d_2 c(Object value, q5.d_2 completion) {
        return new ShowSnackbarLambda(fragment, payload, completion);
    }

    @Override
    public final Object g(Object value, Object value2) {
        ShowSnackbarLambda lambda = (ShowSnackbarLambda) c((A_2) value, (q5.d_2) value2);
        n5.k ks = n5.k.a;
        lambda.k(ks);
        return ks;
    }

    @Override
    public final Object k(Object $result) {
        e3.e_2.p($result);
        var storeOwner = fragment.pluginsBinding;
        // pluginsBinding must be set. Otherwise h receives the field name, and throw null raises a
        // NullPointerException.
        if (storeOwner == null) {
            z5.h_2.h("pluginsBinding");
            throw null;
        }
        // For example, resource text "Author:" and payload.y "team" give "Author: team".
        String publisher = fragment.n(2131951644) + " " + payload.y;
        ConstraintLayout rootView = (ConstraintLayout) storeOwner.rootView;
        V3.i_2.f(rootView, publisher, 3000).g();
        return n5.k.a;
    }
}
