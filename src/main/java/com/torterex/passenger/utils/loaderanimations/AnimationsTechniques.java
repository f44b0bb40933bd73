/*
 * Maps each animation kind to the class that implements it. Callers pick a constant, and
 * getAnimator builds a new animator object through reflection on every call.
 */
package com.torterex.passenger.utils.loaderanimations;

public enum AnimationsTechniques {

    TranslationAnimator(TranslateAnimator.class),
    ArrowAnimator(ArrowAnimator.class),
    ArrowInAnimator(ArrowInAnimator.class),
    BounceAnimator(BounceAnimator.class),
    LoaderInOutAnimator(LoaderInOutAnimator.class),
    LoaderRotateAnimator(LoaderRotateAnimator.class),
    TickSelected(TickSelectedAnimator.class),
    TickDeselected(TickDeselectedAnimator.class),
    DialogViewIn(DialogInAnimator.class),
    DialogViewOut(DialogOutAnimator.class),
    MediaStatusBarIn(MediaStatusBarInAnimator.class),
    MediaStatusBarOut(MediaStatusBarOutAnimator.class),
    TextFieldIn(TextFieldInAnimator.class),
    TextFieldOut(TextFieldOutAnimator.class),
    MenuItemAnimator(MenuItemAnimator.class),
    HomeUiAnimator(HomeUiAnimator.class)
    ;

    private Class animatorClazz;

    AnimationsTechniques(Class clazz) {
        this.animatorClazz = clazz;
    }

    /**
     * newInstance needs an accessible no-argument constructor; any failure, including a class that
     * is not a BaseViewAnimator, becomes an Error, and the original exception is not attached.
     */
    public BaseViewAnimator getAnimator() {
        try {
            return (BaseViewAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
