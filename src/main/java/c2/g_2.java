package c2;

// A renamed interface that PackageVerifier implements; nothing calls a member of it.
public interface g_2 {
}
