/*
 * Callback contract for turning a form's inputs off and back on.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

public interface FormStateListener {
    void disableForm();
    void enableForm();
}
