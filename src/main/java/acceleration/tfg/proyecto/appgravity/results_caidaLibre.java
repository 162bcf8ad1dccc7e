package acceleration.tfg.proyecto.appgravity;

/**
 * One free-fall take: its length in metres and its time squared.
 */
public class results_caidaLibre {


    private double tiempo;
    private double longitud;

    /**
     * The first argument is the length and the second is the time squared.
     */
    public results_caidaLibre(double longitud,double tiempo) {
        setLongitud(longitud);
        setTiempo(tiempo);
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getTiempo() {
        return tiempo;
    }

    public void setTiempo(double tiempo) {
        this.tiempo = tiempo;
    }
}
