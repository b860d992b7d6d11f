/*
 * Contract for a preview component that can be started, stopped and released, and can report its
 * view and display rotation.
 */
package com.b.view;

import android.view.View;

public interface PreviewHost {

    public void start();

    public void stop();

    public void release();

    public View getView();

    public int getDisplayRotation();

}
