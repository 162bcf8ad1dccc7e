package acceleration.tfg.proyecto.appgravity;

/**
 * Holds two doubles. getMonth and setMonth read and write resulto.
 */
public class results_caidaLibre {


    private double result;
    private double resulto;

    /**
     * The first argument is resulto and the second is result.
     */
    public results_caidaLibre(double resulto,double result) {
        setMonth(resulto);
        setResult(result);
    }

    public double getMonth() {
        return resulto;
    }

    public void setMonth(double resulto) {
        this.resulto = resulto;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }
}
