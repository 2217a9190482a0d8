/*
 * Wraps a cipher class and a key-spec class, both resolved by name once at class load, and reaches
 * their factory, init and final-step methods through reflection. Callers chain the calls in order:
 * getCipherInstance, newKeySpec for the IV bytes, initCipherWithParams, then doFinal. If either
 * class fails to load, the static block only prints the stack trace and leaves its field null. The
 * first call that uses that field then throws a NullPointerException to the caller.
 */
package cn.jiguang.verifysdk.device;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

// Cipher operations performed through reflection on classes resolved at load time
public class CipherReflector {

    /**
     * The name fields are declared above the static block, so they are already decoded when
     * Class.forName runs.
     */
    private static String cipherClassName = new String(Base64.decode(NPStringFog.decode(""), 2));
    private static String keySpecClassName = new String(Base64.decode(NPStringFog.decode(""), 2));

    private static Class<?> cipherClass;
    private static Class<?> keySpecClass;

    static {
        try {
            cipherClass = Class.forName(cipherClassName);
            keySpecClass = Class.forName(keySpecClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final Object getCipherInstance(String algo) throws Throwable {
        Class<?>[] inPt = {String.class};
        Method method = cipherClass.getDeclaredMethod(NPStringFog.decode(""), inPt);
        // This works only if the looked-up method is static, because Method.invoke ignores the
        // receiver for static methods and would reject a Class object as the receiver otherwise.
        Object instance = method.invoke(cipherClass, algo);
        return instance;
    }

    public static final Object newKeySpec(byte[] key) throws Throwable {
        // getConstructor finds only a public constructor whose single parameter is a byte array.
        Constructor<?> constructor = keySpecClass.getConstructor(new Class[]{byte[].class});
        return constructor.newInstance(new Object[]{key});
    }

    /**
     * Same reflective init as initCipherWithParams, but without a parameter spec.
     */
    public static final void initCipher(Object instance, int opmode, Key key) throws Throwable {
        Class<?>[] inPt = {int.class, java.security.Key.class};
        Object[] ptArgs = {opmode, key};
        Method method = cipherClass.getDeclaredMethod(NPStringFog.decode(""), inPt);
        method.invoke(instance, ptArgs);
    }

    public static final void initCipherWithParams(Object instance, int opmode, Key key, Object spec) throws Throwable {
        Class<?>[] inPt = {int.class, Key.class, AlgorithmParameterSpec.class};
        Object[] ptArgs = {opmode, key, spec};
        // getDeclaredMethod matches only methods declared on cipherClass itself with these exact
        // parameter types. spec is typed Object, so at run time it must be an
        // AlgorithmParameterSpec or invoke throws IllegalArgumentException.
        Method method = cipherClass.getDeclaredMethod(NPStringFog.decode(""), inPt);
        method.invoke(instance, ptArgs);
    }

    public static final byte[] doFinal(Object instance, byte[] input) throws Throwable {
        Class<?>[] outPt = {byte[].class};
        Method method = cipherClass.getDeclaredMethod(NPStringFog.decode(""), outPt);
        // Exceptions thrown inside the target method reach callers wrapped in
        // InvocationTargetException.
        return (byte[]) method.invoke(instance, new Object[]{input});
    }

}
