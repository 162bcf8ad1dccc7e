/*
 * Holds one plotted point: an int x and a float y.
 */
package acceleration.tfg.proyecto.appgravity;

public class SeismicDataPoint {


    public int x;
    public float y;

    public SeismicDataPoint(int x, float y) {
        this.x = x;

        this.y = y;

    }
}
