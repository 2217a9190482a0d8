package c2;

// An interface that PackageVerifier implements; nothing calls a member of it.
public interface g_2 {
}
