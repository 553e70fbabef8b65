package com.ellerix.famiguard.children.activity;

/**
 * The block page under its other name: the same screen as InterceptionAppActivity2, bound by
 * InterceptionAppActivity_ViewBinding.
 */
public class InterceptionAppActivity extends InterceptionAppActivity2 {
}
