package moduleloader;

import com.solretra.zfdcegdky.np.NPStringFog;

import dalvik.system.PathClassLoader;

/** Loads a module's classes from its own path first; platform classes come from the parent. */
public final class ModuleClassLoader extends PathClassLoader {
  public ModuleClassLoader(String path, ClassLoader parent) {
    super(path, parent);
  }

  @Override
  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (!name.startsWith(NPStringFog.decode("")) && !name.startsWith(NPStringFog.decode(""))) {
      try {
        return findClass(name);
      } catch (ClassNotFoundException ignored) {
      }
    }
    return super.loadClass(name, resolve);
  }
}
