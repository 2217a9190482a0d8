package app.core2;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

/** MultiAdapter's Gson object constructors, moved here unchanged: they call Gson's private constructor lambdas. */
public final class MultiAdapterConstructor implements ObjectConstructor {
    public final int kind;

    public MultiAdapterConstructor(int kind) {
        this.kind = kind;
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        switch (this.kind) {
            case 8:
                return ConstructorConstructor.p();
            case 9:
                return ConstructorConstructor.c();
            case 10:
                return ConstructorConstructor.j();
            case 11:
                return ConstructorConstructor.a();
            case 12:
                return ConstructorConstructor.h();
            case 13:
                return ConstructorConstructor.b();
            case 14:
                return ConstructorConstructor.l();
            case 15:
                return ConstructorConstructor.r();
            default:
                return ConstructorConstructor.t();
        }
    }
}
