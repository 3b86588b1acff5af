// Stand-in for Material Components' ShapePath (not served; it would clash with EdgeTreatment): it records its lines.
package com.google.android.material.shape;

import java.util.ArrayList;
import java.util.List;

public class ShapePath {
    /** The end points of the lines drawn, as (x, y). */
    public final List<float[]> lines = new ArrayList<>();

    public void lineTo(float x, float y) {
        lines.add(new float[]{x, y});
    }
}
