package com.ellerix.famiguard.base.basemvp;

/**
 * The presenter type that MVP contracts extend.
 */
public interface BasePresenter extends Presenter {
}
