/*
 * Wraps the close-icon lambda under the same key its trace events use.
 */
package app.whatsnew

import lambdas.ComposableLambdas

object WhatsNewBottomInfoSingletons {
    val bottomInfoContent: Function2<*, *, *> = ComposableLambdas.lambdaInstance(
        2147447134,
        false,
        BottomInfoScreenLambda
    )
}
