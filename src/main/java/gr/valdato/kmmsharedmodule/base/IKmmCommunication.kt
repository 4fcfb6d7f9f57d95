/*
 * Gives shared code the host app's name and version through KmmCommunication.
 */
package gr.valdato.kmmsharedmodule.base

interface IKmmCommunication {
    val appName: String
    val appVersion: String
}
