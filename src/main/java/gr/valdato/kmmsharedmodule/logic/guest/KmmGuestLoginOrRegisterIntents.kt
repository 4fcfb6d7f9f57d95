/*
 * Guest login-or-register intents, adding nothing beyond the base set.
 */
package gr.valdato.kmmsharedmodule.logic.guest

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmGuestLoginOrRegisterIntents: KmmBaseIntents
