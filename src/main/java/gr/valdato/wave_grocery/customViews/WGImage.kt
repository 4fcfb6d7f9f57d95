package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import androidx.compose.material.Icon
import app.foundations.FoundationsHolder
import coil.decode.SvgDecoder
import selnovo.atoms.ImageSource

/**
 * Displays an image using Coil with support for cache, tint, and state-based swap.
 *
 * @param imageSource image to display (url, image vector, resource or frame)
 * @param contentDescription Content description for accessibility
 * @param modifier Modifier to apply to the image
 * @param tint Optional tint color for the image
 * @param placeholderImage Optional placeholder image shown while loading
 * @param errorImage Optional image shown if loading fails
 * @param onLoading Called when image is loading
 * @param onSuccess Called when image loads successfully
 * @param onError Called when image fails
 * @param alignment Image alignment
 * @param contentScale Scale type
 * @param isCacheEnabled If false, the first cache policy is disabled
 * @param isRetryDisabled Flag passed to the image loader and the image request
 */
@Composable
fun WGImage(
	imageSource: ImageSource?,
	contentDescription: String?,
	modifier: Modifier = Modifier,
	tint: Color? = null,
	placeholderImage: ImageSource? = null,
	errorImage: ImageSource? = null,
	onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
	onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
	onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
	alignment: Alignment = Alignment.Center,
	contentScale: ContentScale = ContentScale.Fit,
	isCacheEnabled: Boolean = true,
	isRetryDisabled: Boolean = true,
) =
	WGImage(
		imageSource,
		contentDescription,
		modifier,
		tint,
		null,
		null,
		placeholderImage,
		errorImage,
		onLoading,
		onSuccess,
		onError,
		alignment,
		contentScale,
		isCacheEnabled,
		isRetryDisabled
	)

/**
 * Variant with composable loading and error views. It passes no placeholder or error images, so it
 * always takes the subcompose path when a view is given.
 */
@Composable
fun WGImage(
	imageSource: ImageSource?,
	contentDescription: String?,
	modifier: Modifier = Modifier,
	tint: Color? = null,
	loadingView: (@Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit)? = null,
	errorView: (@Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit)? = null,
	onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
	onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
	onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
	alignment: Alignment = Alignment.Center,
	contentScale: ContentScale = ContentScale.Fit,
	isCacheEnabled: Boolean = true,
	isRetryDisabled: Boolean = true,
) =
	WGImage(
		imageSource,
		contentDescription,
		modifier,
		tint,
		loadingView,
		errorView,
		null,
		null,
		onLoading,
		onSuccess,
		onError,
		alignment,
		contentScale,
		isCacheEnabled,
		isRetryDisabled
	)

/**
 * Variant with no views and no placeholder or error images. A url is always shown through the
 * plain image composable.
 */
@Composable
fun WGImage(
	imageSource: ImageSource?,
	contentDescription: String?,
	modifier: Modifier = Modifier,
	tint: Color? = null,
	onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
	onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
	onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
	alignment: Alignment = Alignment.Center,
	contentScale: ContentScale = ContentScale.Fit,
	isCacheEnabled: Boolean = true,
	isRetryDisabled: Boolean = true,
) =
	WGImage(
		imageSource,
		contentDescription,
		modifier,
		tint,
		null,
		null,
		null,
		null,
		onLoading,
		onSuccess,
		onError,
		alignment,
		contentScale,
		isCacheEnabled,
		isRetryDisabled
	)

/**
 * Shared implementation behind the public overloads. The image state's own tint and frame override
 * the tint argument and the plain modifier.
 */
@Composable
private fun WGImage(
	imageSource: ImageSource?,
	contentDescription: String?,
	modifier: Modifier = Modifier,
	tint: Color? = null,
	loadingView: (@Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit)? = null,
	errorView: (@Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit)? = null,
	placeholderImageId: ImageSource? = null,
	errorImageID: ImageSource? = null,
	onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
	onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
	onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
	alignment: Alignment = Alignment.Center,
	contentScale: ContentScale = ContentScale.Fit,
	isCacheEnabled: Boolean = true,
	isRetryDisabled: Boolean = true,
){

	// A null state draws nothing at all, not even an empty frame.
	if(imageSource == null){
		return
	}

	// The image's own tint takes priority over the tint argument.
	val tint = imageSource.tint?.colorLong ?: tint

	// With no tint from either source, the image keeps its own colors.
	val colorFilter = tint?.let { ColorFilter.tint(it) }

	// the brush background replaces the color background, both start from the given modifier
	val imageContainer = imageSource.frame?.let {

		var frameModifier = modifier

		val color = it.hexColor
		if(color != null){
			// Color and brush both start from the caller's modifier, so a frame with both keeps
			// only the brush.
			frameModifier = modifier.background(color.colorLong)
		}

		val brush = it.brush
		if(brush != null){
			frameModifier = modifier.background(brush)
		}

		frameModifier
	} ?: modifier

	val context = LocalContext.current

	// cache keys of the last successful load, passed to the next request
	var _resultState: String? = remember { null }
	var _dataId: String? = remember { null }

	// image loader, created once
	val imageRequest = remember {
		// Remembered without keys, so the loader keeps the first composition's context,
		// isRetryDisabled and isCacheEnabled. Later changes to those flags still reach each
		// request.
		ImageLoader
			.Builder(context)
			.components(
				ComponentRegistry
					.Builder()
					.add(SvgDecoder.Factory())
					.build()
			)
			.crossfade(false)
			.allowHardware(isRetryDisabled)
			.enableCache(isCacheEnabled)
			.respectCacheHeaders(false)
			.networkObserverEnabled(false)
			.build()
	}

	// wraps the loading and error views
	val animatedContainer: @Composable (@Composable () -> Unit) -> Unit = { content ->
		Box { content() }
	}

	// Branches are checked in order: url, then imageVector, then resId, then frame. Only the first
	// non-null one is drawn.
	if (imageSource.url!=null){

		// A present but empty url still goes to the image composable, with a null model instead of
		// a request.
		val request = if(!imageSource.url.isNullOrEmpty()){
			ImageRequest
				.Builder(context)
				.data(imageSource.url)
				.crossfade(false)
				.scale(Scale.FIT)
				.allowHardware(isRetryDisabled)
				.enableCache(isCacheEnabled)
				.memoryCacheKey(_resultState)
				.diskCacheKey(_dataId)
				.build()
		}
		else{
			null
		}

		// Placeholder and error images are used only in this branch. Once either view is given,
		// they are ignored.
		if(loadingView == null && errorView == null){

			// A placeholder url takes priority over its resId. With neither, no placeholder is
			// drawn. Both are loaded through the same loader as the main image.
			val placeholder = placeholderImageId?.url?.let {
				rememberAsyncImagePainter(placeholderImageId.url, imageRequest)
			} ?: placeholderImageId?.resId?.let {
				rememberAsyncImagePainter(placeholderImageId.resId, imageRequest)
			}

			val error = errorImageID?.url?.let {
				rememberAsyncImagePainter(errorImageID.url, imageRequest)
			} ?: errorImageID?.resId?.let {
				rememberAsyncImagePainter(errorImageID.resId, imageRequest)
			}

			AsyncImage(
				model = request,
				contentDescription = contentDescription,
				imageLoader = imageRequest,
				modifier = imageContainer,
				placeholder = placeholder,
				error = error,
				onLoading = onLoading,
				onSuccess = { tempState ->
					_resultState = tempState.result.memoryCacheKey?.key
					_dataId = tempState.result.diskCacheKey
					onSuccess?.invoke(tempState)
				},
				onError = onError,
				alignment = alignment,
				contentScale = contentScale,
				colorFilter = colorFilter,
				filterQuality = FilterQuality.Low,
			)
		}
		else{
			SubcomposeAsyncImage(
				model = request,
				contentDescription = contentDescription,
				imageLoader = imageRequest,
				modifier = imageContainer,
				loading = { animatedContainer { loadingView?.invoke(this, it) } },
				error = { animatedContainer { errorView?.invoke(this, it) } },
				onLoading = onLoading,
				onSuccess = { tempState ->
					_resultState = tempState.result.memoryCacheKey?.key
					_dataId = tempState.result.diskCacheKey
					onSuccess?.invoke(tempState)
				},
				onError = onError,
				alignment = alignment,
				contentScale = contentScale,
				colorFilter = colorFilter,
				filterQuality = FilterQuality.Low,
			)
		}
	}
	else if (imageSource.imageVector!=null){
		// Vectors are always tinted, falling back to the theme's icon tint when neither the state
		// nor the caller gives one.
		Icon(
			imageSource.imageVector!!,
			contentDescription,
			imageContainer,
			tint ?: FoundationsHolder.foundations.layers.primary.colorLong,
		)
	}
	else if (imageSource.resId!=null){

		// Resources also go through the shared loader, so its components and cache policies apply
		// to them too.
		val painter = rememberAsyncImagePainter(imageSource.resId!!, imageRequest)

		Image(
			painter = painter,
			contentDescription = contentDescription,
			modifier = imageContainer,
			alignment = alignment,
			contentScale = contentScale,
			colorFilter = colorFilter,
		)
	}
	else if (imageSource.frame!=null){

		// With nothing else to show, the framed container is drawn on its own.
		Box(imageContainer)
	}
}

// when disabled, only the first policy is turned off
private fun ImageRequest.Builder.enableCache(
	enabled: Boolean
): ImageRequest.Builder {
	return this
		.run {
			if(enabled){
				memoryCachePolicy(CachePolicy.ENABLED)
				diskCachePolicy(CachePolicy.ENABLED)
				networkCachePolicy(CachePolicy.ENABLED)
			}
			else{
				memoryCachePolicy(
					CachePolicy.DISABLED)
				diskCachePolicy(
					CachePolicy.ENABLED)
				networkCachePolicy(
					CachePolicy.ENABLED)
			}
		}
}

// when disabled, only the first policy is turned off
private fun ImageLoader.Builder.enableCache(
	enabled: Boolean
): ImageLoader.Builder {
	return this
		.run {
			if(enabled){
				memoryCachePolicy(CachePolicy.ENABLED)
				diskCachePolicy(CachePolicy.ENABLED)
				networkCachePolicy(CachePolicy.ENABLED)
			}
			else{
				memoryCachePolicy(
					CachePolicy.DISABLED)
				diskCachePolicy(
					CachePolicy.ENABLED)
				networkCachePolicy(
					CachePolicy.ENABLED)
			}
		}
}
