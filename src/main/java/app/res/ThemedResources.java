package app.res;

import android.content.res.Resources;

/** The key of a colour state list cache: resources with the theme they are read under. */
public final class ThemedResources {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResources(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThemedResources)) {
            return false;
        }
        ThemedResources other = (ThemedResources) o;
        return resources.equals(other.resources) && java.util.Objects.equals(theme, other.theme);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(resources, theme);
    }
}
