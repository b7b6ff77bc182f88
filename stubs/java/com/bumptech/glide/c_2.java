// Bridge: obfuscated name of Glide, handing on to com.bumptech.glide.Glide.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class c_2 {
    // with(FragmentActivity), reached through with(Context)
    public static Manager a(Context context) {
        return new Manager(Glide.with(context));
    }

    // with(Context)
    public static Manager b(Context context) {
        return new Manager(Glide.with(context));
    }

    // Bridge: obfuscated RequestManager.
    public static final class Manager {
        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        // load
        public Request a(String url) {
            return new Request(manager.load(url));
        }
    }

    // Bridge: obfuscated DrawableTypeRequest.
    public static final class Request {
        private final DrawableTypeRequest<String> request;

        Request(DrawableTypeRequest<String> request) {
            this.request = request;
        }

        // into
        public void a(ImageView view) {
            request.into(view);
        }
    }
}
