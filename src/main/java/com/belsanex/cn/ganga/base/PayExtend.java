/*
 * Abstract base for payExtend implementations; subclasses supply the method.
 */
package com.belsanex.cn.ganga.base;

public abstract class PayExtend implements IPayExtend {
}
