package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.f_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.utils.greaterThan
import j1.n3_2
import l0.a0_2
import m0.i0_2
import p3.h_2
import v1.c_2

/**
 * The three overloads differ only in the quantity type; each shows the shadow only while the
 * quantity is greater than zero.
 */
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = g_2.e(Modifier),
    quantity: f_2? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    // The shadow is emitted after content, so Box draws it on top of the content.
    Box(modifier = modifier, contentAlignment = c_2.a.n()) {
        content()
        DSQShadow(
            visible = quantity?.m().greaterThan(0),
            type = type
        )

    }

}
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = g_2.e(Modifier),
    quantity: i0_2? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = c_2.a.n()) {
        content()
        // remember has no keys, so the lambda keeps the quantity from the first composition even
        // if a later call passes another one.
        val quantityState = remember {
            n3_2.d {
                quantity?.s()
            }
        }

        DSQShadow(
            visible = quantityState.value.greaterThan(0),
            type = type
        )

    }

}
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = g_2.e(Modifier),
    quantity: a0_2? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = c_2.a.n()) {
        content()
        val quantityState = remember {
            n3_2.d {
                quantity?.t()
            }
        }

        DSQShadow(
            visible = quantityState.value.greaterThan(0),
            type = type
        )

    }

}

@Composable
private fun DSQShadow(
    visible : Boolean,
    type: ShadowOnSurfaceType
) {
    // Nothing is emitted when hidden, leaving only the content in the Box.
    if (visible) {
        val s= 4f
        val shadowColor = FoundationsHolder.foundations.theme().shadowStyle().color()
        // Only the bottom corners are rounded
        val shape = r0.h_2.e(bottomStart = h_2(s), bottomEnd = h_2(s))
        // OnBackground casts an elevation shadow using the theme elevation; OnSurface uses no
        // elevation and fills the rounded shape from shadowColor instead.
        when (type) {
            ShadowOnSurfaceType.OnBackground -> k0.f_2.a(
                modifier = z1.o_2.b(
                    modifier = g_2.h(
                        g_2.g(Modifier),
                        h_2(0.5f)
                    ),
                    elevation = (h_2(FoundationsHolder.foundations.theme().shadowElevation())),
                    shape = shape,
                    ambientColor = shadowColor,
                    spotColor = shadowColor
                )
            )
            ShadowOnSurfaceType.OnSurface -> k0.f_2.a(
                z1.f_2.a(
                    g_2.h(g_2.g(Modifier), h_2(1.5f)),
                    shape
                ).background(shadowColor.m(0.095f))
            )

        }
    }

}
