/*
 * Plugin contract with two void, argument-free actions: pickContact and importContacts.
 */
package com.lt.plugin;

public interface IContact extends IPlugin {

    void pickContact();

    void importContacts();
}
