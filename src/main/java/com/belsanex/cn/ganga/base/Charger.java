/*
 * Abstract base for charging adapters; subclasses supply both ICharger methods.
 */
package com.belsanex.cn.ganga.base;

public abstract class Charger implements ICharger {
}
