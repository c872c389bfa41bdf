/*
 * A surface view whose holder uses push buffers and whose size can be set from a camera size
 * through its layout parameters.
 */
package com.norsatia.android.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class LightSurfaceView extends SurfaceView
{ 
    public LightSurfaceView(Context context)
    {
        super(context);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    public void setSize(Camera.Size size)
    {
    	// Layout parameters must already be set, as by adding the view to a parent, or param is
    	// null here.
    	ViewGroup.LayoutParams param = getLayoutParams();
        param.width = size.width;
        param.height = size.height;
        setLayoutParams(param);
        // Makes the surface follow the layout size rather than a fixed one.
        getHolder().setSizeFromLayout();
    }
}
