/*
 * Receives the raw response text, or a failure signal, from BasePresenter.getAlipayForm.
 */
package com.garsatix.manager.base;

public interface AlipayFormListener {

    void calback(String form);

    void  failed();
}
