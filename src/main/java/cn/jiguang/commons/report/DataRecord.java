package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

public class DataRecord {
    public String name;
    public double valueD;
    public double valueE;
    public double valueF;
    public double valueG;
    public double valueH;
    public double valueI;
    public String label;
    public long endTime;
    public long startTime;
    public boolean enabled;

    @Override
    public String toString() {
        return NPStringFog.decode("") + this.startTime + NPStringFog.decode("") + this.endTime + NPStringFog.decode("") + this.name + NPStringFog.decode("") + this.valueD + NPStringFog.decode("") + this.valueE + NPStringFog.decode("") + this.valueF + NPStringFog.decode("") + this.valueG + NPStringFog.decode(""
        ) + this.valueH + NPStringFog.decode("") + this.valueI + NPStringFog.decode("") + this.label + NPStringFog.decode("") + this.enabled + '}';
    }
}
