package app.editor;

import android.util.Log;

import context.ElementBase;
import context.ElementKey;
import scope.ExceptionHandler;

public final class ErrorLogConsumer extends ElementBase implements ExceptionHandler {

    public final int kind;

    public ErrorLogConsumer(ElementKey context, int kind) {
        super(context);
        this.kind = kind;
    }

    private final void ignoreKindZero(Throwable e) {}

    private final void ignoreKindOne(Throwable e) {}

    private final void ignoreKindThree(Throwable e) {}

    @Override
    public final void handleException(Throwable e) {
        // Kinds 0, 1 and 3 discard the exception; kind 2 and any unlisted kind log it, each under
        // its own tag.
        switch (kind) {
            case 0, 1:
                return;
            case 2:
                String message_from_exception2 = com.bumptech.glide.e_2.s(e);
                Log.e("rzzttrhtrhtrh", message_from_exception2);
                break;
            case 3:
                return;
            default:
                String message_from_exception = com.bumptech.glide.e_2.s(e);
                Log.e("dfhgzjghjghjh", message_from_exception);
        }
        return;
    }
}
