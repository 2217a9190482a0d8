package imaging;

/** A rotation in degrees (0, 90, 180, 270) as the module takes it: quarter turns, 0 to 3. */
public final class Rotations {
    public static int convert(int degrees) {
        if (degrees % 90 != 0 || degrees < 0 || degrees > 270) {
            throw new IllegalArgumentException(String.valueOf(degrees));
        }
        return degrees / 90;
    }
}
