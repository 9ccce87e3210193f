package net.minecraft;

/** Stand-in for Minecraft's ServerWorldProperties: the weather. */
public class class_5268 {

    /**
     * Public fields here; Minecraft's ServerWorldProperties is an interface.
     */
    public boolean raining;
    public int rainTime;
    public int clearWeatherTime;

    public void method_157(boolean raining) {
        this.raining = raining;
    }

    public void method_164(int rainTime) {
        this.rainTime = rainTime;
    }

    public void method_167(int clearWeatherTime) {
        this.clearWeatherTime = clearWeatherTime;
    }
}
