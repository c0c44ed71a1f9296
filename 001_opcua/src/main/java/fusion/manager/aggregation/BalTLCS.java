/*
 * Fuses a list of masses into five figures. fuse must call the helpers in order, because k_cm
 * needs m_nc and both importance and m_c need k_cm. Each helper resets the shared field sum before
 * using it.
 */
package fusion.manager.aggregation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Balanced Triple Linear Combination Scheme
 */
//dempsterSources->m_nc->k_cm->importance->m_c->m_normal
public class BalTLCS {

    private List<Double> BBAs = new ArrayList<Double>();
    private int n = 0;
    double m_nc, k_cm, m_c, m_normal, importance;
    List<Double> values = Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0);
    double sum = 0;


    /**
     * Returns a fresh copy of values in the order [m_normal, k_cm, importance, m_nc, m_c], so a
     * later call cannot change an earlier result. For example, [0.8, 0.6] gives m_nc 0.48, mean
     * 0.7, k_cm 0.44, importance 0.56, m_c 0.308 and m_normal 0.788.
     */
    public List<Double> fuse(List<Double> BBAs){
        this.BBAs = BBAs;
        n = BBAs.size();
        m_nc = compute_mnc();
        k_cm = compute_kcm(m_nc);
        importance = 1-k_cm;
        m_c = compute_mc(k_cm);
        m_normal = m_c + m_nc;
        values.set(0,m_normal);
        values.set(1,k_cm);
        values.set(2,importance);
        values.set(3,m_nc);
        values.set(4,m_c);
        return new ArrayList<Double>(values);
    }

    private double compute_mnc(){
        sum = 0;
        for (int i = 0; i<n-1; i++){
            for (int j = i+1; j<n; j++) {
                sum += BBAs.get(i) * BBAs.get(j);
            }

        }
        // Takes the mean of all pairwise products. With fewer than two masses the denominator is 0
        // and the result is NaN.
        return 2*sum/(n*(n-1));
    }


    private double compute_kcm(double mnc){
        sum = 0;
        for(int i=0; i<n; i++) {
            sum += BBAs.get(i);
        }
        return 2*(sum/n - mnc);
    }

    private double compute_mc(double kcm){
        sum=0;
        for(int i=0; i<n; i++){
            sum+= BBAs.get(i);
        }
        return kcm*(sum/n);
    }

}
