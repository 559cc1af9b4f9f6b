/*
 * Fits a temperature and a magnitude offset for one star to four observed magnitudes (V, J, H, K),
 * using a grid table that the constructor reads from disk once. calcularValores copies fifteen
 * inputs into fields and calls EfectuarOperaciones. That method dereddens the magnitudes,
 * interpolates the grid at the given metallicity and log g for every TeffT node, and runs a
 * Levenberg-Marquardt fit through mrqmin, mrqcof, fmodel, gaussj and covsrt. Five fits are made:
 * one at the nominal inputs and four with metallicity or log g shifted by their sigmas, and their
 * spread widens the error terms. All state lives in instance fields, so calls on one instance must
 * not overlap.
 */
package renvidor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Kurucz {

    double tempmin;
    double Av;
    double eby;
    double XiQMin;
    double errTemp;
    double Rad;
    double ErrRad;
    double ErrRadD;
    double ErrRadF;
    double ErrPar;
    double Semid;
    double ErrSemi;
    double fn;
    double ErrFn;
    double ErrRelt;
    double erfV;
    double erfJ;
    double erfH;
    double erfK;
    double errV;
    double errJ;
    double errH;
    double errK;
    /**
     * fh0 and xlg0 are the clamped input metallicity and log g; fha/fhb and xlga/xlgb are the fehT
     * and logT nodes that bracket them.
     */
    double fh0;
    double fha;
    double fhb;
    double xlg0;
    double xlga;
    double xlgb;
    /**
     * Fractional positions inside the current metallicity, log g and TeffT brackets, as passed to
     * xinter3; 0 selects the lower node and 1 the upper.
     */
    double facx;
    double facy;
    double facz;
    double sigfeh;
    double siglog;
    double tfa;
    double tfb;

    /**
     * Mutable holder that lets mrqmin and mrqcof return chisq, alamda and the model value through
     * a parameter.
     */
    private class doubleRef {

        double valor = 0;

        //contructor de la clase
        doubleRef(double x) {
            valor = x;
        }
    };
    /**
     * Carried across successive mrqmin calls: alamda is the damping factor and also the mode
     * switch (negative starts a fit, zero finishes it).
     */
    doubleRef chisq = new doubleRef(0);
    doubleRef alamda = new doubleRef(0);

    double SigmlogT;
    double SigmFn;
    double TempF1;
    double TempF2;
    double FnF1;
    double FnF2;
    double TempG1;
    double TempG2;
    double FnG1;
    double FnG2;
    double par;
    double ErrLogT;

    /**
     * n_punts is the row capacity of r, and n_tef equals the number of TeffT nodes.
     */
    int n_punts = 2816;
    int n_tef = 22;
    /**
     * Two fitted parameters (log10 temperature and offset) against four data points, one per band.
     */
    int ma = 2;
    int ndata = 4;
    int nca = 2;
    int ndim = 2;
    int mp = 3;
    int np = 2;
    double pc = 3.0856776e13;

    double RSol = 6.95508e5;

    int iter = 0;
    int IterMax = 100;

    String idt;
    double Vest;
    double Jest;
    double Hest;
    double Kest;

    double xVi = 0.0;
    double xJi = 0.0;
    double xHi;
    double xKi;
    /**
     * Grid magnitudes per band at each TeffT node, already interpolated to the current metallicity
     * and log g; fmodel reads these.
     */
    double Vint[] = new double[n_tef];
    double Jint[] = new double[n_tef];
    double Hint[] = new double[n_tef];
    double Kint[] = new double[n_tef];
    double V[] = new double[n_tef];
    double J[] = new double[n_tef];
    double H[] = new double[n_tef];
    double K[] = new double[n_tef];
    /**
     * Grid table by column: 0 metallicity, 1 log g, 2 temperature, 3 to 6 the V, J, H, K values.
     */
    double r[][] = new double[7][n_punts];

    double xt[] = new double[n_tef];
    double xi2[] = new double[n_tef];
    double x[] = new double[ndata];
    double y[] = new double[ndata];
    double sig[] = new double[ndata];

    double var[] = new double[ma];

    int ivar[] = new int[ma];
    double covar[][] = new double[nca][nca];
    double alpha[][] = new double[nca][nca];

    /**
     * Node values used to bracket inputs; the clamps below depend on the first and last entries.
     */
    double fehT[] = {-3.5, -3.0, -2.5, -2.0, -1.5, -1.0, -0.5, -0.3, -0.2, -0.1, 0.0, 0.1, 0.2, 0.3, 0.5, 1.0};
    double logT[] = {1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0};
    double TeffT[] = {3750, 4000, 4250, 4500, 4750, 5000, 5250, 5500, 5750, 6000, 6250, 6500, 6750, 7000, 7250,
                7500, 7750, 8000, 8250, 8500, 8750, 9000};
    double ersV = 0.015;
    double ersJ = 0.0;
    double ersH = 0.0;
    double ersK = 0.0;
    /**
     * Fixed per-band terms added in quadrature to each magnitude error.
     */
    double erzV = 0.016600964599999997;
    double erzJ = 0.0174586992;
    double erzH = 0.0186855854;
    double erzK = 0.0182947190;
    double ochisq;
    /**
     * Scratch vectors that mrqmin keeps between calls, sized for up to MMAX parameters.
     */
    int MMAX = 20;
    double atry[] = new double[MMAX];
    double beta[] = new double[MMAX];
    double da[] = new double[MMAX];
    int mfit;

    doubleRef ymod;

    public Kurucz() {
        // The table must be loaded before any call to calcularValores, because the interpolation
        // reads r.
        LeerParamsyMagnitudes();
    }

    private void LeerParamsyMagnitudes() {

        File f = null;
        String strTemp;
        String[] valores;
        BufferedReader br = null;

        try {
            //Leer parametros
            f = new File("renvidor/taula.VjJHK_Kur_new");
            // The path is resolved against the working directory.
            br = new BufferedReader(new FileReader(f));
            int i = 0;

            while ((strTemp = br.readLine()) != null) {
                // Each line must hold at least seven whitespace-separated numbers. A blank line
                // splits to one empty token, and parseDouble then throws NumberFormatException,
                // which no catch here handles.
                valores = strTemp.trim().split("\\s+");
                r[0][i] = Double.parseDouble(valores[0].trim());
                r[1][i] = Double.parseDouble(valores[1].trim());
                r[2][i] = Double.parseDouble(valores[2].trim());
                r[3][i] = Double.parseDouble(valores[3].trim());
                r[4][i] = Double.parseDouble(valores[4].trim());
                r[5][i] = Double.parseDouble(valores[5].trim());
                r[6][i] = Double.parseDouble(valores[6].trim());
                // More than n_punts rows would overrun r with an ArrayIndexOutOfBoundsException.
                i++;
            }

        } catch (FileNotFoundException e1) {
            // When the file is missing, only a message is printed and r stays all zeros.
            System.err.println("No se encuentra el archivo " + f.getName());
        } catch (IOException ex) {
            System.err.println("Error grave de E/S: " + ex.getMessage());
        } finally {

            try {
                if (br != null) {
                    br.close();
                }

            } catch (IOException ex) {
                System.err.println("Error grave de E/S: " + ex.getMessage());
            }
        }

    }

    /**
     * An empty string yields 0 instead of a parse error.
     */
    private double pasaAdouble(String str) {

        if (str.length() < 1) {
            return 0;
        } else {
            return Double.parseDouble(str);
        }
    }

    private void EfectuarOperaciones() throws IOException {

        int kk;
        int jj;

        // Extinction derived from the colour excess input; J, H and K below are corrected by fixed
        // fractions of it.
        Av = (eby) * 4.27;

        // A fit runs only when V is non-zero and the K flux error is at most 0.1; otherwise the
        // else branch zeroes every reported output.
        if ((Vest != 0) && (!(erfK > 0.1))) {
            if (Av < 0.0) {
                Av = 0.0;
            }

            Vest = Vest - Av;
            Jest = Jest - Av * 0.30;
            Hest = Hest - Av * 0.24;
            Kest = Kest - Av * 0.15;

            //correccio
            Jest = Jest + 0.001;
            Hest = Hest - 0.019;
            Kest = Kest + 0.017;

            //error magnituds
            errV = Math.sqrt(erfV * erfV + ersV * ersV + erzV * erzV);
            // Each band error combines three terms in quadrature. Because every erz term is
            // positive, no sigma can be zero in mrqcof.
            errJ = Math.sqrt(erfJ * erfJ + ersJ * ersJ + erzJ * erzJ);
            errH = Math.sqrt(erfH * erfH + ersH * ersH + erzH * erzH);
            errK = Math.sqrt(erfK * erfK + ersK * ersK + erzK * erzK);

            //extrapolacio
            if (fh0 < fehT[0]) {
                // Inputs outside the table are clamped to the edge nodes, so the brackets below
                // always exist.
                fh0 = fehT[0];
            }
            if (fh0 > fehT[15]) {
                fh0 = fehT[15];
            }
            if (xlg0 < logT[0]) {
                xlg0 = logT[0];
            }
            if (xlg0 > logT[7]) {
                xlg0 = logT[7];
            }

            // Finds the first node at or above the value. For example, fh0 = -0.25 gives fha =
            // -0.3, fhb = -0.2 and facx = 0.5, and fh0 = -3.5 stops at i = 1.
            int i = 1;

            while (i < 16) {
                if (fh0 <= fehT[i]) {
                    fha = fehT[i - 1];
                    fhb = fehT[i];
                    break;
                }
                i++;
            }

            i = 1;

            while (i < 8) {
                if (xlg0 <= logT[i]) {
                    xlga = logT[i - 1];
                    xlgb = logT[i];
                    break;
                }
                i++;
            }

            // Runs a five-point cross: the centre, metallicity shifted by -1 or +1 sigfeh, and log
            // g shifted by -1 or +1 siglog.
            for (int ib = -1; ib <= 1; ib++) {
                for (int jb = -1; jb <= 1; jb++) {

                    // Skips the four diagonal combinations, where both indices are shifted.
                    if ((ib != 0) && (jb != 0)) {
                        continue;
                    }

                    // The brackets come from the unshifted fh0 and xlg0, so a shifted value can
                    // give a factor outside 0 to 1, and xinter3 then extrapolates linearly.
                    facx = ((fh0 + ib * sigfeh) - fha) / (fhb - fha);
                    facy = ((xlg0 + jb * siglog) - xlga) / (xlgb - xlga);
                    // With facz fixed at 0 for kk1 = 0 and at 1 otherwise, Vint[kk1] ends up as
                    // the grid value exactly at TeffT[kk1]. For example, kk1 = 3 uses the
                    // 4250–4500 bracket with facz 1, which gives 4500.
                    for (int kk1 = 0; kk1 < n_tef; kk1++) {
                        if (kk1 == 0) {
                            tfa = TeffT[kk1];
                            tfb = TeffT[kk1 + 1];
                            facz = 0.0;
                        } else {
                            tfa = TeffT[kk1 - 1];
                            tfb = TeffT[kk1];
                            facz = 1.0;
                        }

                        //xint color
                        jj = 0;

                        // Gathers the eight cube corners in table order. xinter3 needs that order
                        // to run with metallicity slowest and temperature fastest, and it needs
                        // exactly eight matches.
                        for (i = 0; i < n_punts; i++) {
                            if (((r[0][i] == fha) || (r[0][i] == fhb))
                                    && ((r[1][i] == xlga) || (r[1][i] == xlgb))
                                    && ((r[2][i] == tfa) || (r[2][i] == tfb))) {
                                V[jj] = r[3][i];
                                J[jj] = r[4][i];
                                H[jj] = r[5][i];
                                K[jj] = r[6][i];
                                jj = jj + 1;
                            }
                        }
                        // Fills the per-node vectors that fmodel interpolates during the fit.
                        Vint[kk1] = xinter3(V, facx, facy, facz);
                        Jint[kk1] = xinter3(J, facx, facy, facz);
                        Hint[kk1] = xinter3(H, facx, facy, facz);
                        Kint[kk1] = xinter3(K, facx, facy, facz);
                    }

                    // Band codes that fmodel compares to choose a column.
                    x[0] = 1; //V
                    x[1] = 2; //J
                    x[2] = 3; //H
                    x[3] = 4; //K

                    y[0] = Vest;
                    y[1] = Jest;
                    y[2] = Hest;
                    y[3] = Kest;

                    sig[0] = errV;
                    sig[1] = errJ;
                    sig[2] = errH;
                    sig[3] = errK;

                    // Every one of the five fits restarts from log10(6000), about 3.778, and
                    // offset 50, so the fits do not depend on each other.
                    var[0] = Math.log(6000.0) / Math.log(10.0);
                    var[1] = 50.0;

                    ivar[0] = 1;
                    ivar[1] = 1;

                    // A negative damping value makes the first mrqmin call set up alpha, beta and
                    // the starting chi-square.
                    alamda.valor = -0.2;
                    iter = 1;

                    while (iter <= IterMax) {
                        mrqmin(x, y, sig, ndata, var, ivar, ma, covar,
                                alpha, nca, chisq, alamda);

                        // The damping grows tenfold on each rejected step, so this stops after
                        // repeated failures; otherwise the loop stops at IterMax.
                        if (alamda.valor > 10000000000.0) {
                            break;
                        }
                        iter++;
                    }

                    // A zero damping value turns the last call into a covariance computation that
                    // leaves the parameters unchanged.
                    alamda.valor = 0.0;

                    mrqmin(x, y, sig, ndata, var, ivar,
                            ma, covar, alpha, nca, chisq, alamda);

                    // Only the centre fit supplies the reported values and the formal sigmas taken
                    // from the covariance diagonal.
                    if ((ib == 0) && (jb == 0)) {
                        SigmlogT = Math.sqrt(covar[0][0]);
                        SigmFn = Math.sqrt(covar[1][1]);
                        tempmin = Math.pow(10.0, var[0]);
                        fn = var[1];
                        XiQMin = chisq.valor;
                    }

                    // These store log10 temperature, not temperature, so ErrLogT stays in log
                    // units.
                    if ((ib != 0) && (jb == 0)) {
                        if (ib == -1) {
                            TempF1 = var[0];
                            FnF1 = var[1];
                        } else {
                            TempF2 = var[0];
                            FnF2 = var[1];
                        }
                    }

                    if ((ib == 0) && (jb != 0)) {
                        if (jb == -1) {
                            TempG1 = var[0];
                            FnG1 = var[1];
                        } else {
                            TempG2 = var[0];
                            FnG2 = var[1];
                        }
                    }
                }

            }

            // A zero parallax leaves Rad and its error terms at 0 instead of dividing by zero.
            if (par == 0.0) {
                Rad = 0.0;
            } else {
                Rad = (1000 / par) * pc * Math.pow(10.0, (-fn / 5.0));
                Rad = Rad / RSol;
            }

            // Math.acos(-1.0) is π.
            Semid = 648.0e6 * Math.pow(10.0, (-fn / 5.0)) / Math.acos(-1.0);

            // Formal sigma and half the spread of each shifted pair, added in quadrature.
            ErrLogT = Math.sqrt(Math.pow(SigmlogT, 2.0)
                    + Math.pow(((TempF1 - TempF2) / 2.0), 2.0)
                    + Math.pow(((TempG1 - TempG2) / 2.0), 2.0));
            // Converts the log error to linear: d(10^x) = ln10·10^x·dx. For example, 6000 K with
            // ErrLogT 0.01 gives about 138 K.
            errTemp = Math.log(10.0) * ErrLogT * tempmin;

            ErrFn = Math.sqrt(Math.pow(SigmFn, 2.0)
                    + Math.pow(((FnF1 - FnF2) / 2.0), 2.0)
                    + Math.pow(((FnG1 - FnG2) / 2.0), 2.0));

            if (par == 0.0) {
                ErrRadD = 0.0;
                ErrRadF = 0.0;
            } else {
                // Parallax and offset contributions; ln10/5 is the magnitude of the derivative of
                // 10^(-fn/5) with respect to fn.
                ErrRadD = ErrPar * Rad / par;
                ErrRadF = ErrFn * Rad * Math.log(10.0) / 5.0;
            }

            ErrSemi = ErrFn * Semid * Math.log(10.0) / 5.0;
            ErrRad = Math.sqrt(Math.pow(ErrRadD, 2.0) + Math.pow(ErrRadF, 2.0));

            // Brackets the fitted temperature between TeffT nodes for the final model magnitudes.
            for (kk = 1; kk < n_tef; kk++) {

                if (tempmin < TeffT[kk]) {
                    tfa = TeffT[kk - 1];
                    tfb = TeffT[kk];
                    break;
                }
            }

            // Interpolation in log10 temperature, matching fmodel.
            facz = (Math.log(tempmin) / Math.log(10.0)
                    - Math.log(tfa) / Math.log(10.0))
                    / (Math.log(tfb) / Math.log(10.0)
                    - Math.log(tfa) / Math.log(10.0));
            facx = (fh0 - fha) / (fhb - fha);
            facy = (xlg0 - xlga) / (xlgb - xlga);

            jj = 0;

            for (i = 0; i < n_punts; i++) {
                if (((r[0][i] == fha) || (r[0][i] == fhb))
                        && ((r[1][i] == xlga) || (r[1][i] == xlgb))
                        && ((r[2][i] == tfa) || (r[2][i] == tfb))) {
                    V[jj] = r[3][i];
                    J[jj] = r[4][i];
                    H[jj] = r[5][i];
                    K[jj] = r[6][i];
                    jj = jj + 1;
                }
            }

            // Model magnitudes at the fitted point, kept in fields and not returned.
            xVi = xinter3(V, facx, facy, facz);
            xJi = xinter3(J, facx, facy, facz);
            xHi = xinter3(H, facx, facy, facz);
            xKi = xinter3(K, facx, facy, facz);

            //calcular error relativo tempmin.
            ErrRelt = 100.0 * errTemp / tempmin;
        } else {

            // Output fields for the no-fit case; the magnitude fields keep whatever was last
            // copied in.
            tempmin = 0.0;
            XiQMin = 0.0;
            errTemp = 0.0;
            Rad = 0.0;
            ErrRad = 0.0;
            Semid = 0.0;
            ErrSemi = 0.0;
            fn = 0.0;
            ErrFn = 0.0;
            ErrRelt = 0.0;
        }
    }

    ///////////////////////////////////////////////////
    //                MRQMIN                         //
    ///////////////////////////////////////////////////
    private void mrqmin(double[] x, double[] y, double[] sig, int ndata, double[] a,
            int[] ia, int ma, double[][] covar,
            double[][] alpha, int nca, doubleRef chisq, doubleRef alamda) {

        // One Levenberg-Marquardt step. It solves the damped normal equations for a step, tries
        // it, and accepts it if chi-square falls, otherwise it raises the damping. Calls must
        // start with a negative alamda, because the setup stores the state that later calls reuse
        // in fields (mfit, ochisq, atry, beta), and end with alamda 0.
        int j;
        int k;
        int l = 0;

        // Setup: count the free parameters, set damping to 0.001, compute the first curvature and
        // gradient, and save the chi-square.
        if (alamda.valor < 0.0) {

            mfit = 0;
            for (j = 0; j < ma; j++) {
                if (ia[j] != 0) {
                    mfit = mfit + 1;
                }
            }

            alamda.valor = 0.001;
            mrqcof(x, y, sig, ndata, a, ia, ma, alpha, beta, nca, chisq);

            ochisq = chisq.valor;

            for (j = 0; j < ma; j++) {
                atry[j] = a[j];
            }
        }

        // Marquardt damping: scaling the diagonal by 1+λ moves the step from Gauss-Newton (small
        // λ) toward a short gradient step (large λ).
        for (j = 0; j < mfit; j++) {

            for (k = 0; k < mfit; k++) {
                covar[j][k] = alpha[j][k];
            }
            covar[j][j] = alpha[j][j] * (1.0 + alamda.valor);
            da[j] = beta[j];

        }

        // On return covar holds the inverse of the damped matrix and da holds the step.
        gaussj(covar, mfit, nca, da, 1, 1);

        // With damping zero covar is the inverse of alpha, which is the parameter covariance.
        if (alamda.valor == 0.0) {
            covsrt(covar, nca, ma, ia, mfit);
            return;
        }

        // Applies the step only to the free parameters, indexing da by free-parameter order.
        j = -1;
        for (l = 0; l < ma; l++) {

            if (ia[l] != 0) {
                j = j + 1;
                atry[l] = a[l] + da[j];
            }
        }

        // The trial curvature and gradient are written into covar and da, so alpha and beta keep
        // the last accepted values.
        mrqcof(x, y, sig, ndata, atry, ia, ma, covar, da, nca, chisq);

        // Accepted step: damping drops tenfold and the trial matrices become current.
        if (chisq.valor < ochisq) {
            alamda.valor = 0.1 * alamda.valor;

            ochisq = chisq.valor;

            for (j = 0; j < mfit; j++) {

                for (k = 0; k < mfit; k++) {
                    alpha[j][k] = covar[j][k];
                }

                beta[j] = da[j];

            }

            for (l = 0; l < ma; l++) {
                a[l] = atry[l];
            }

        } else {
            // Rejected step: damping rises tenfold and chi-square reverts, so the next call
            // retries from the same parameters.
            alamda.valor = 10.0 * alamda.valor;
            chisq.valor = ochisq;
        }
    }

    ///////////////////////////////////////////////////////////
    //
    //	    Rutina GAUSSJ
    //
    ///////////////////////////////////////////////////////////
    private void gaussj(double[][] par_a, int par_n, int par_np, double[] par_b,
            int par_m, int par_mp) {

        // Gauss-Jordan elimination with full pivoting. It replaces par_a with its inverse in place
        // and par_b with the solution, and the index arrays limit par_n to 50.
        int nmax = 50;
        int icol = 0, irow = 0, i, j, k;
        int l, ll;
        double big, dum, pivinv;

        int[] indxc = new int[nmax];
        int[] indxr = new int[nmax];
        int[] ipiv = new int[nmax];

        for (j = 0; j < par_n; j++) {
            ipiv[j] = 0;
        }

        // Picks the largest remaining element among unused rows and columns as pivot.
        for (i = 0; i < par_n; i++) {
            big = 0.0;
            for (j = 0; j < par_n; j++) {
                if (ipiv[j] != 1) {
                    for (k = 0; k < par_n; k++) {
                        if (ipiv[k] == 0) {
                            if (Math.abs(par_a[j][k]) >= big) {
                                big = Math.abs(par_a[j][k]);
                                irow = j;
                                icol = k;
                            }
                        }
                    }
                }
            }
            ipiv[icol] = ipiv[icol] + 1;
            // Moves the pivot onto the diagonal by swapping rows in both the matrix and the
            // right-hand side.
            if (irow != icol) {
                for (l = 0; l < par_n; l++) {
                    dum = par_a[irow][l];
                    par_a[irow][l] = par_a[icol][l];
                    par_a[icol][l] = dum;
                }
                dum = par_b[irow];
                par_b[irow] = par_b[icol];
                par_b[icol] = dum;
            }
            indxr[i] = irow;
            indxc[i] = icol;
            dum = par_a[icol][icol];
            // A zero pivot gives an infinite pivinv, so a singular matrix spreads Infinity or NaN
            // values and raises no exception.
            pivinv = 1.0 / par_a[icol][icol];
            par_a[icol][icol] = 1.0;
            for (l = 0; l < par_n; l++) {
                par_a[icol][l] = par_a[icol][l] * pivinv;
            }
            par_b[icol] = par_b[icol] * pivinv;

            // Clears the pivot column in every other row.
            for (ll = 0; ll < par_n; ll++) {
                if (ll != icol) {
                    dum = par_a[ll][icol];
                    par_a[ll][icol] = 0.0;
                    for (l = 0; l < par_n; l++) {
                        par_a[ll][l] = par_a[ll][l] - par_a[icol][l] * dum;
                    }
                    par_b[ll] = par_b[ll] - par_b[icol] * dum;
                }
            }
        }

        // Undoes the row swaps as column swaps in reverse order, which restores the variable order
        // of the inverse.
        for (l = par_n - 1; l >= 0; l--) {
            if (indxr[l] != indxc[l]) {
                for (k = 0; k < par_n; k++) {
                    dum = par_a[k][indxr[l]];
                    par_a[k][indxr[l]] = par_a[k][indxc[l]];
                    par_a[k][indxc[l]] = dum;
                }
            }
        }
    }

    /**
     * Trilinear interpolation over a cube whose corner index bits are 4 for x, 2 for y and 1 for
     * z. With all factors 0 it returns g[0], and with all 1 it returns g[7].
     */
    private double xinter3(double[] g, double fx, double fy, double fz) {

        double res;

        res = g[0] + fx * (g[4] - g[0]) + fy * (g[2] - g[0]) + fz * (g[1] - g[0])
                + fx * fy * (g[0] + g[6] - g[2] - g[4])
                + fx * fz * (g[0] + g[5] - g[1] - g[4])
                + fz * fy * (g[0] + g[3] - g[1] - g[2])
                + fx * fy * fz * (g[7] + g[1] + g[2] + g[4]
                - g[3] - g[5] - g[6] - g[0]);
        return res;

    }

    /**
     * Builds the chi-square, the gradient beta and the symmetric curvature alpha for the current
     * parameters over all data points, using the model derivatives from fmodel.
     */
    private void mrqcof(double[] x, double[] y, double[] sig, int ndata,
            double[] a, int[] ia, int ma, double[][] alpha,
            double[] beta, int nalp, doubleRef chisq) {

        int mmax = 20;
        int mfit = 0;
        double wt = 0;

        doubleRef ymod = new doubleRef(0);

        double[] dyda = new double[mmax];
        for (int j = 0; j < ma; j++) {
            if (ia[j] != 0) {
                mfit++;
            }
        }
        // Clears only the lower triangle; the mirror step at the end fills the rest.
        for (int j = 0; j < mfit; j++) {
            for (int k = 0; k <= j; k++) {
                alpha[j][k] = 0.0;
            }
            beta[j] = 0.0;
        }
        chisq.valor = 0.0;
        for (int i = 0; i < ndata; i++) {
            fmodel(x[i], a, ymod, dyda, ma);

            // Each point is weighted by 1/σ², and chi-square sums (dy/σ)².
            double sig2i = 1.0 / (sig[i] * sig[i]);
            double dy = y[i] - ymod.valor;
            int j = -1;

            for (int l = 0; l < ma; l++) {
                if (ia[l] != 0) {
                    j = j + 1;
                    wt = dyda[l] * sig2i;

                    int k = -1;
                    int m = 0;
                    // Accumulates the lower triangle only, columns up to l.
                    while (m <= l) {
                        if (ia[m] != 0) {
                            k = k + 1;
                            alpha[j][k] = alpha[j][k] + wt * dyda[m];

                        }
                        m++;
                    }
                    beta[j] = beta[j] + dy * wt;
                }
            }

            chisq.valor = chisq.valor + dy * dy * sig2i;
        }

        // Copies the lower triangle into the upper triangle.
        for (int j = 1; j < mfit; j++) {
            for (int k = 0; k <= j - 1; k++) {
                alpha[k][j] = alpha[j][k];
            }
        }
    }

    /**
     * Model for one band: magnitude linearly interpolated in log10 temperature between Vint nodes,
     * plus the offset a[1]. The temperature derivative is a central difference.
     */
    private void fmodel(double x, double[] a, doubleRef y, double[] dyda, int na) {
        int i = 0;
        double Fn;
        double xlogTemp;
        double DDlogT;
        double V0P;
        double J0P;
        double H0P;
        double K0P;
        double V0M, V0;
        double J0M, J0;
        double H0M, H0;
        double K0M, K0;
        double fact;
        double factM;
        double factP;
        int kk;
        V0 = 0.0;
        J0 = 0.0;
        H0 = 0.0;
        K0 = 0.0;
        V0M = 0.0;
        J0M = 0.0;
        H0M = 0.0;
        K0M = 0.0;
        V0P = 0.0;
        J0P = 0.0;
        H0P = 0.0;
        K0P = 0.0;

        xlogTemp = a[0];
        Fn = a[1];
        // Step for the numerical derivative, half on each side.
        DDlogT = 0.001;

        // If 10^a[0] is at or above the last node no bracket is found, so the magnitudes stay 0
        // and the model is just the offset. Below the first node, kk = 1 is used and fact becomes
        // negative, which extrapolates.
        kk = 1;
        while (kk < TeffT.length) {
            if (Math.pow(10.0, xlogTemp) < TeffT[kk]) {
                // For example, 6100 K lies between 6000 and 6250:
                // (3.78533-3.77815)/(3.79588-3.77815) ≈ 0.405.
                fact = (xlogTemp - Math.log(TeffT[kk - 1]) / Math.log(10.0))
                        / (Math.log(TeffT[kk]) / Math.log(10.0)
                        - Math.log(TeffT[kk - 1]) / Math.log(10.0));
                factM = (xlogTemp - DDlogT / 2.0
                        - Math.log(TeffT[kk - 1]) / Math.log(10.0))
                        / (Math.log(TeffT[kk]) / Math.log(10.0)
                        - Math.log(TeffT[kk - 1]) / Math.log(10.0));
                factP = (xlogTemp + DDlogT / 2.0
                        - Math.log(TeffT[kk - 1]) / Math.log(10.0))
                        / (Math.log(TeffT[kk]) / Math.log(10.0)
                        - Math.log(TeffT[kk - 1]) / Math.log(10.0));

                V0 = Vint[kk - 1] + fact * (Vint[kk] - Vint[kk - 1]);
                J0 = Jint[kk - 1] + fact * (Jint[kk] - Jint[kk - 1]);
                H0 = Hint[kk - 1] + fact * (Hint[kk] - Hint[kk - 1]);
                K0 = Kint[kk - 1] + fact * (Kint[kk] - Kint[kk - 1]);

                V0M = Vint[kk - 1] + factM * (Vint[kk] - Vint[kk - 1]);
                J0M = Jint[kk - 1] + factM * (Jint[kk] - Jint[kk - 1]);
                H0M = Hint[kk - 1] + factM * (Hint[kk] - Hint[kk - 1]);
                K0M = Kint[kk - 1] + factM * (Kint[kk] - Kint[kk - 1]);

                V0P = Vint[kk - 1] + factP * (Vint[kk] - Vint[kk - 1]);
                J0P = Jint[kk - 1] + factP * (Jint[kk] - Jint[kk - 1]);
                H0P = Hint[kk - 1] + factP * (Hint[kk] - Hint[kk - 1]);
                K0P = Kint[kk - 1] + factP * (Kint[kk] - Kint[kk - 1]);
                break;
            }
            kk++;
        }

        // The band code in x chooses the column. Any code other than 1 to 4 leaves y and dyda[0]
        // unchanged.
        if (x == 1) {
            y.valor = V0 + Fn;
            dyda[0] = (V0P - V0M) / DDlogT;
        }
        if (x == 2.0) {
            y.valor = J0 + Fn;
            dyda[0] = (J0P - J0M) / DDlogT;
        }
        if (x == 3.0) {
            y.valor = H0 + Fn;
            dyda[0] = (H0P - H0M) / DDlogT;
        }
        if (x == 4) {
            y.valor = K0 + Fn;

            dyda[0] = (K0P - K0M) / DDlogT;
        }

        // The model is linear in the offset, so its derivative is 1.
        dyda[1] = 1;
    }

    /**
     * Expands a covariance over the mfit free parameters to the full ma layout and zeroes rows and
     * columns of fixed ones. With both parameters free it changes nothing.
     */
    private void covsrt(double[][] covar, int npc, int ma, int[] ia, int mfit) {
        int i, j, k;
        for (i = mfit; i < ma; i++) {
            for (j = 0; j <= i; j++) {
                covar[i][j] = 0.0;
                covar[j][i] = 0.0;
            }
        }
        k = mfit - 1;

        // Walks backward so that each free parameter's compact index k moves to its own slot j.
        for (j = ma - 1; j >= 0; j--) {
            if (ia[j] != 0) {
                for (i = 0; i < ma; i++) {
                    double swap = covar[i][k];
                    covar[i][k] = covar[i][j];
                    covar[i][j] = swap;
                }
                for (i = 0; i < ma; i++) {
                    double swap = covar[k][i];
                    covar[k][i] = covar[j][i];
                    covar[j][i] = swap;
                }
                k--;
            }
        }
    }

    /**
     * Pads on the right with spaces to anchura characters; longer strings come back unchanged.
     */
    String formatea(String string, int anchura) {
        String salida = string;
        int longString = salida.length();

        for (int i = 0; i < anchura - longString; i++) {
            salida += " ";
        }

        return salida;
    }

    /**
     * Runs one fit and returns ten results, or null if EfectuarOperaciones throws IOException.
     */
    public double[] calcularValores(double[] entrada) {
        double[] valoresCalculados = new double[10];

        // Input layout: magnitude and flux error for V, J, H and K at 0 to 7; colour excess at 8;
        // log g and its sigma at 9 and 10; metallicity and its sigma at 11 and 12; parallax and
        // its error at 13 and 14.
        Vest = entrada[0];
        erfV = entrada[1];
        Jest = entrada[2];
        erfJ = entrada[3];
        Hest = entrada[4];
        erfH = entrada[5];
        Kest = entrada[6];
        erfK = entrada[7];

        eby = entrada[8];

        xlg0 = entrada[9];
        siglog = entrada[10];
        fh0 = entrada[11];
        sigfeh = entrada[12];

        par = entrada[13];
        ErrPar = entrada[14];

        try {
            EfectuarOperaciones();
        } catch (IOException ex) {
            return null;
        }

        // Output layout: temperature and error, Rad and error, Semid and error, offset and error,
        // minimum chi-square, and percent temperature error.
        valoresCalculados[0] = tempmin;
        valoresCalculados[1] = errTemp;
        valoresCalculados[2] = Rad;
        valoresCalculados[3] = ErrRad;
        valoresCalculados[4] = Semid;
        valoresCalculados[5] = ErrSemi;
        valoresCalculados[6] = fn;
        valoresCalculados[7] = ErrFn;
        valoresCalculados[8] = XiQMin;
        valoresCalculados[9] = ErrRelt;

        return valoresCalculados;
    }
}
