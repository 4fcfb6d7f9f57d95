/*
 * Prints Ktor HTTP log messages to standard output and splits long ones into slices of a fixed
 * size.
 */
package gr.valdato.kmmsharedmodule.api

import io.ktor.client.plugins.logging.Logger

class DSQHttpLogger: Logger {
    override fun log(message: String) {
        // If message too long, log in chunks. Otherwise, log normally.
        if(message.length > MESSAGE_LENGTH_MAX){
            // A 6000-char message gives chunk 2, so the slices are 0–2800, 2800–5600, and then the
            // rest from 5600.
            var chunk = (message.length / MESSAGE_LENGTH_MAX)
            if(chunk > CHUNK_COUNT_LENGTH_MAX) chunk = 1
            println("HttpClient: ")
            for (i in 0..chunk) {
                // The last slice takes the remainder, so substring never runs past the end of the
                // message.
                if ((i * MESSAGE_LENGTH_MAX + MESSAGE_LENGTH_MAX) >= message.length) println(message.substring(i * MESSAGE_LENGTH_MAX))
                else println(message.substring(i * MESSAGE_LENGTH_MAX, i * MESSAGE_LENGTH_MAX + MESSAGE_LENGTH_MAX))
            }
        }else println("HttpClient:" + message)
    }
}
