/*
 * Declaration node that reports its DeclarationVisibility through getVisibility.
 */
package ru.privatix.lifenews.domain.api;

public interface VisibilityAware extends DeclarationNode{

    DeclarationVisibility getVisibility();

}
