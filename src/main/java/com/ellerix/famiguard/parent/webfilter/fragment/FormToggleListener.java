/*
 * Callback contract for disabling and re-enabling a form; the exceptions fragment implements it.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

public interface FormToggleListener {
    void disableForm();
    void enableForm();
}
