// Bridge: obfuscated name of Volley's Response, for its Listener (b) and ErrorListener (a_2).
package com.b.a;

public class p {
    public interface b<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(u error);
    }
}
