/*
 * Declares an empty marker interface with no required members.
 */
package gr.valdato.kmmsharedmodule.api

interface IProductType
