package com.valdato.selnovo.organisms.generalUse.searchView

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.annotation.StringRes
import app.databinding.SearchInputBinding
import executor.TaskExecutor
import app.ui.extensions.hideKeyboard
import app.ui.extensions.isSpeechRecognitionAvailable
import app.ui.extensions.setBorderBackground
import app.ui.extensions.setCursorColor
import app.ui.extensions.setMargins
import app.foundations.FoundationsHolder
import app.R
import app.ui.util.applyTextStyle
import app.ui.util.dpToPxFloat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * # Search View
 * A customizable search view component with voice search support,
 * configurable search delay, and character limits.
 *
 * ## Features:
 * - Text input with search functionality
 * - Voice search integration
 * - Customizable search delay and character limits
 * - Support for different search styles
 * - Query clearing functionality
 *
 * ## Usage:
 * ```
 * searchView {
 *     initView()
 *     setSearchListener(this)
 *     setSearchIcon(R.drawable.ic_search)
 *     setVoiceSearchIcon(R.drawable.ic_voice_search)
 *     setVoiceSearchResult(activityResult)
 *     setOnVoiceSearchButtonClick { /* ... */ }
 * }
 * ```
 */
open class RADSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    FrameLayout(
        context, attrs, defStyleAttr
    ) {
    var binding: SearchInputBinding
    private var searchDelayEnabled: Boolean = false
    private var voiceSearchEnabled: Boolean = false
    private var minCharacters: Int = 0
    private var maxCharacters: Int = 0
    open var highEmphasisColor: Int = FoundationsHolder.foundations.layers.onSurfaceHigh.argb
    open var lowEmphasisColor: Int = FoundationsHolder.foundations.layers.onSurfaceLow.argb
    private var scheduler: ScheduledExecutorService

    /**
     * Sets delay in milliseconds before triggering search action.
     *
     * @param value Delay in milliseconds between keystrokes and search execution.
     *              Setting to 0 disables search delay and triggers search immediately.
     *
     * Side effects:
     * - Enables/disables [searchDelayEnabled] based on positive value
     * - Affects timing of [performSearch] executions
     *
     * @see performSearch
     */
    public var searchDelay: Long = 0L
        set(value) {
            // Zero or negative values disable the delay. The setter runs on every assignment,
            // including from customise and setupAttributes.
            this.searchDelayEnabled = value > 0
            field = value
        }

    var searchListener: SearchListener? = null

    /**
     * Interface for listening to search events.
     */
    interface SearchListener {
        /**
         * Called when a search action is initiated.
         * @param query The search query string
         * @param isSubmit Whether the search was submitted (true) or is real-time typing (false)
         */
        fun onSearchAction(query: String, isSubmit: Boolean = false)

        /**
         * Called when search text is cleared.
         */
        fun onSearchCleared()

        /**
         * Called when typing begins, before any query execution.
         * Used to update UI state while waiting for search delay.
         */
        fun onSearchTypeBegin()
    }

    /**
     * Runnable for executing search actions.
     */
    class SearchActionRunnable(private val searchView: RADSearchView, private val query: String) : Runnable {
        /**
         * The listener is read when the task runs, not when it is created, so a listener replaced
         * while a search is pending receives that search.
         */
        override fun run() {
            searchView.searchListener?.onSearchAction(query)
        }
    }

    init {
        this.binding = SearchInputBinding.inflate(LayoutInflater.from(context), this, false)
        this.scheduler = Executors.newScheduledThreadPool(1)
        addView(binding.root)
        setupAttributes(attrs)
        // initView runs after setupAttributes, so the default style's delay (1000 ms), limits
        // (3..100), icons and hint replace the values just read from XML attributes.
        initView()
    }

    companion object

    // The search_input layout's views under the names this view gives them.
    private val SearchInputBinding.searchIcon get() = leadingIcon
    private val SearchInputBinding.searchField get() = inputField
    private val SearchInputBinding.closeButton get() = trailingIcon
    private val SearchInputBinding.searchView get() = inputLayout
    private val SearchInputBinding.voiceSearchButtonContainer get() = suggestions

    /**
     * Sets the color to use for the divider view.
     *
     * @param setColor True to use the high emphasis color, false to use the low emphasis color.
     */
    private fun setDividerColor(setColor: Boolean) {
        if (setColor) {
            binding.inputCard.setCardBackgroundColor(highEmphasisColor)
        } else if (!setColor) {
            binding.inputCard.setCardBackgroundColor(lowEmphasisColor)
        }
    }

    /**
     * Sets visibility state of voice search button.
     *
     * @param setVisible True to show button if voice search is enabled, false to hide.
     *
     * Side effects:
     * - Updates button visibility in UI
     */
    private fun setVoiceSearchButtonState(setVisible: Boolean) {
        binding.voiceSearchButtonContainer.visibility = when (setVisible) {
            true -> {
                // Visibility can be requested, but the button is shown only while voice search is
                // enabled.
                if (voiceSearchEnabled) VISIBLE
                else GONE
            }

            false -> GONE
        }
    }

    /**
     * Sets visibility state of clear/close button.
     *
     * @param setVisible True to show button, false to hide it when the query is empty.
     *
     * Side effects:
     * - Updates button visibility in UI
     * - When visible, automatically hides voice search button
     * - When hidden, shows voice search button again
     */
    private fun setCloseButtonState(setVisible: Boolean) {
        when (setVisible) {
            true -> {
                binding.closeButton.visibility = VISIBLE
                setVoiceSearchButtonState(false)
            }

            false -> {
                // When the field loses focus with text still in it, the close button stays visible
                // and voice search stays hidden.
                if (getQuery().isEmpty()) {
                    binding.closeButton.visibility = GONE
                    setVoiceSearchButtonState(true)
                }
            }
        }
    }

    /**
     * Sets up search view attributes.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DSQSearchView)
        // In layout preview, attribute-driven setup is skipped, and the typed array is still
        // recycled below.
        if (!isInEditMode) {
            binding.searchIcon.setImageResource(
                typedArray.getResourceId(
                    R.styleable.DSQSearchView_searchIcon, 0
                )
            )
            binding.closeButton.setBackgroundResource(
                typedArray.getResourceId(
                    R.styleable.DSQSearchView_closeIcon, 0
                )
            )
            binding.searchView.setBackgroundResource(
                typedArray.getResourceId(
                    R.styleable.DSQSearchView_searchBackground, 0
                )
            )

            val hint = typedArray.getString(R.styleable.DSQSearchView_searchHint)
            binding.searchField.applyTextStyle(
                FoundationsHolder.foundations.textStyles.bodyReg
            )
            binding.searchField.hint = hint

            searchDelay = typedArray.getInt(R.styleable.DSQSearchView_searchDelay, 0).toLong()
            minCharacters = typedArray.getInt(R.styleable.DSQSearchView_minCharacters, 0)
            // When the attribute is absent, the maximum is 100 and the minimum and delay are 0.
            maxCharacters = typedArray.getInt(R.styleable.DSQSearchView_maxCharacters, 100)

            voiceSearchEnabled = typedArray.getBoolean(R.styleable.DSQSearchView_voiceSearchEnabled, false)
            binding.voiceSearchButtonContainer.visibility = if (voiceSearchEnabled) VISIBLE else GONE
            binding.clearButton.setBackgroundResource(
                typedArray.getResourceId(
                    R.styleable.DSQSearchView_voiceSearchBackground, 0
                )
            )
        }

        typedArray.recycle()
    }

    /**
     * Returns the text entered in the search input field.
     *
     * @return The current query string from search input
     *
     * @see setQuery
     */
    fun getQuery(): String {
        // Leading and trailing whitespace is removed, so "  abc " returns "abc". The checks on
        // empty input depend on this.
        return binding.searchField.text?.trim().toString()
    }

    /**
     * Sets the text of the search input field.
     *
     * @param query The string text to display in the search input field.
     *
     * @see getQuery
     */
    fun setQuery(query: String) {
        binding.searchField.setText(query)
    }

    /**
     * Adds a listener to monitor input view focus state changes.
     *
     * @param action Lambda function that receives [View] and [Boolean] parameters:
     *               - view: The view that lost or gained focus
     *               - hasFocus: Boolean indicating focus state (true = focused, false = unfocused)
     *
     * ```
     * view.addOnFocusChangedListener { view, isFocused ->
     *     // Handle focus changes
     * }
     */
    fun addOnFocusChangedListener(
        action: ((View, Boolean) -> Unit)? = null,
    ) {
        // setOnFocusChangeListener replaces any earlier listener. Close-button and divider updates
        // always run before the caller's action.
        binding.searchField.setOnFocusChangeListener { view, hasFocus ->
            setCloseButtonState(hasFocus)
            setDividerColor(hasFocus)
            action?.invoke(view, hasFocus)
        }
    }

    /**
     * Performs search with optional delay based on configuration.
     *
     * @param searchTerm The search term to execute
     *
     * Side effects:
     * - Resets the search scheduler
     * - Executes search action through [searchListener]
     */
    fun performSearch(searchTerm: String) {
        when (searchTerm.isEmpty()) {
            true -> resetScheduler()
            false -> {
                // The range is inclusive: with the default 3..100, "ab" is ignored and "abc"
                // searches. If maxCharacters is below minCharacters, no non-empty term ever
                // searches. A term outside the range returns without resetting, so any delayed
                // search already pending still fires.
                if (searchTerm.length in minCharacters..maxCharacters) {
                    searchListener?.onSearchTypeBegin()
                    // Cancelling the pending search before scheduling a new one means only the
                    // last term typed within searchDelay reaches the listener. For example, with
                    // 1000 ms, typing "abc" then "abcd" 300 ms later delivers only "abcd".
                    resetScheduler()
                    if (searchDelayEnabled) {
                        try {
                            scheduler.schedule(
                                Runnable {
                                    // The scheduled task hands the listener call to TaskExecutor
                                    // instead of invoking it on the scheduler thread.
                                    TaskExecutor.execute(SearchActionRunnable(this, searchTerm))
                                }, searchDelay, TimeUnit.MILLISECONDS
                            )
                        } catch (e: Exception) {
                            Log.e("Example Search View", "$e")
                        }

                    } else {
                        TaskExecutor.execute(SearchActionRunnable(this, searchTerm))
                    }


                }
            }
        }
    }

    /**
     * Notifies search listener of search action.
     *
     * @param searchTerm The search term to notify listener about
     *
     * Side effects:
     * - Calls [SearchListener.onSearchAction] on [searchListener]
     */
    fun notifySearchListener(searchTerm: String) {
        // Empty text is not reported here; clearing goes to onSearchCleared instead.
        if (searchTerm.isNotEmpty()) {
            searchListener?.onSearchAction(searchTerm)
        }
    }


    /**
     * Resets the search scheduler to clear any pending search operations.
     *
     * This function:
     * - Shuts down the existing scheduler immediately via shutdownNow()
     * - Creates a new single-thread scheduler for future search operations
     */
    private fun resetScheduler() {
        try {
            // shutdownNow drops the queued delayed task, and a shut-down executor rejects new
            // tasks, so a fresh single-thread scheduler must replace it.
            scheduler.shutdownNow()
            scheduler = Executors.newScheduledThreadPool(1)
        } catch (e: Exception) {
            Log.e("Example Search View", "$e")
        }
    }

    /**
     * Clears the current query in the search input.
     */
    fun clearQuery() {
        setQuery("")
    }

    /**
     * Custom filter for sanitising search term
     */
    fun sanitiseSearchTerm(searchTerm: String?): String? {
        val specialCharRegex = Regex("[^\\w ]") // Match special characters
        val nonSpaceCharRegex = Regex("[\\w ]") // Match a single word character or space
        val numericSpaceRegex = Regex("^[\\d\\s]+$") // Match numeric values including spaces

        var sanitisedSearchTerm: String? = searchTerm
        // matches() tests the whole string, so only a term that is exactly one word character or
        // one space skips sanitising. For example, "hello, world!" becomes "hello world", and "12
        // 34" becomes "1234". A null term stays null.
        if (sanitisedSearchTerm != null && !nonSpaceCharRegex.matches(sanitisedSearchTerm)) {
            sanitisedSearchTerm = specialCharRegex.replace(sanitisedSearchTerm, "")
            // Spaces are removed only when what remains is digits and whitespace, so number input
            // is joined into one token.
            if (sanitisedSearchTerm.matches(numericSpaceRegex)) {
                sanitisedSearchTerm = sanitisedSearchTerm.replace(Regex("[^\\w]"), "")
            }
        }

        return sanitisedSearchTerm
    }

    /**
     * Customizes search view with specific style configuration.
     *
     * @param style Style configuration containing:
     * - Search bar colors and icons
     * - Search delay in milliseconds
     * - Character limits for search terms
     *
     * @param customHint Optional custom resource ID for a hint. If null, uses style's default hint.
     *
     * ```
     * customise(RADLoadingSearchStyle(
     * searchStyle = SearchBarColors.defaultColors(),
     * delayInMs = 300L,
     * minCharacters = 2,
     * maxCharacters = 50
     * ))
     * ```
     *
     * Side effects:
     * - Updates UI elements based on style
     * - Configures search delay behavior
     * - Sets character limits
     */
    fun customise(
        style: RADLoadingSearchStyle,
        @StringRes customHint: Int? = null,
    ) {
        applySearchStyle(style.searchStyle, customHint)
        searchDelay = style.delayInMs
        minCharacters = style.minCharacters
        maxCharacters = style.maxCharacters
    }

    /**
     * Enables voice search and shows its button.
     *
     * When [ifSpeechRecognitionIsAvailable] is true, voice search is enabled only if
     * speech recognition is available; otherwise it is always enabled.
     */
    fun updateVoiceSearchAvailability(ifSpeechRecognitionIsAvailable: Boolean) {
        // Passing false enables voice search without checking recognizer availability.
        val speechRecognitionAvailability = when (ifSpeechRecognitionIsAvailable) {
            true -> {
                context.isSpeechRecognitionAvailable()
            }

            else -> true
        }
        voiceSearchEnabled = speechRecognitionAvailability
        binding.voiceSearchButtonContainer.visibility = when (voiceSearchEnabled) {
            true -> VISIBLE
            false -> GONE
        }
    }

    /**
     * Initialises the search view with specified style configuration.
     *
     * @param searchStyle Search style configuration containing default appearance and behavior settings.
     *                    See [RADLoadingSearchStyle.defaultStyle] for default configuration.
     *
     * The function sets up:
     * - search functionality
     * - text input listeners
     * - Focus change behavior
     * @see setupTextListeners
     * @see setupCloseButton
     */
    fun initView(
        searchStyle: RADLoadingSearchStyle = RADLoadingSearchStyle.defaultStyle,
    ) {
        setupCloseButton()
        setupTextListeners()
        customise(searchStyle)
    }

    /**
     * Sets up text input and focus change listeners for the search view.
     */
    private fun setupTextListeners() {
        // Installs the internal focus handling with no caller action. A later
        // addOnFocusChangedListener call replaces it but keeps the same UI updates.
        addOnFocusChangedListener()
        binding.searchField.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                IME_ACTION_SEARCH -> {
                    val searchTerm = getQuery()
                    "Search Action with $searchTerm query."

                    // A keyboard submit bypasses the delay and the character limits, and it is
                    // sent even when the query is empty.
                    searchListener?.onSearchAction(getQuery(), true)
                    context.hideKeyboard(this)
                    true
                }

                else -> false
            }

        }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString().trim()
                "search query updated: $query"

                // Only the delayed path applies minCharacters/maxCharacters and calls
                // onSearchTypeBegin. Without a delay, every non-empty change goes straight to the
                // listener whatever its length.
                if (searchDelayEnabled) {
                    performSearch(query)
                } else {
                    notifySearchListener(query)
                }
                // This runs on every change whose trimmed text is empty, including whitespace-only
                // input and clearQuery, in addition to the search call above.
                when (query.isEmpty()) {
                    true -> {
                        searchListener?.onSearchCleared()
                    }

                    false -> {}
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Shows or hides loading indicator.
     *
     * @param show If true, shows the loading progress indicator and hides the search icon.
     *             If false, hides the loading progress indicator and shows the search icon.
     *
     *
     * ```
     *  yourView.setLoading(true) // Shows progress spinner
     *  yourView.setLoading(false) // Hides progress spinner, shows search icon
     * ```
     */
    fun setLoading(show: Boolean) {
        if (show) {
            binding.progress.visibility = VISIBLE
            // INVISIBLE keeps the icon's space so the field does not shift while loading.
            binding.searchIcon.visibility = INVISIBLE
        } else {
            binding.progress.visibility = GONE
            binding.searchIcon.visibility = VISIBLE
        }
    }

    /**
     * Sets the hint text displayed in the search input field.
     *
     * @param hint The hint string to display when the input is empty.
     */
    fun setQueryHint(hint: String) {
        binding.searchField.hint = hint
    }

    /**
     * Sets the search icon resource.
     * @param resourceId The resource ID of the search icon
     */
    fun setSearchIcon(resourceId: Int) {
        binding.searchIcon.setImageResource(resourceId)
    }

    /**
     * Sets the color of the search icon.
     *
     * @param color The color to tint the search icon
     */
    fun setSearchIconColor(color: Int) {
        binding.searchIcon.setColorFilter(color)
    }

    /**
     * Sets the voice search icon resource.
     * @param resourceId The resource ID of the voice search icon
     */
    fun setVoiceSearchIcon(resourceId: Int) {
        binding.clearButton.setImageResource(resourceId)
    }

    /**
     * Sets the color of the voice search icon.
     *
     * @param color The color to tint the voice search icon
     */
    fun setVoiceSearchIconColor(color: Int) {
        binding.clearButton.setColorFilter(color)
    }

    /**
     * Processes voice search result from [ActivityResult].
     *
     * @param result ActivityResult from voice search activity whose Intent data
     * carries the speech recognition results
     *
     * Side effects:
     * - Updates search input with recognized text
     * - Triggers search action through [searchListener]
     *
     * @see setOnVoiceSearchButtonClick
     */
    fun setVoiceSearchResult(result: ActivityResult) {
        // Takes only the first entry of the recognizer's result list.
        val voiceResult = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0)

        // setQuery also fires the TextWatcher, so the listener may receive this text through that
        // path as well as through the call below. A missing result becomes an empty query.
        setQuery(sanitiseSearchTerm(voiceResult) ?: "")
        searchListener?.onSearchAction(getQuery())
    }

    /**
     * Sets up click listener for the close button.
     *
     * - Focuses the input field
     * - Clears query or closes search based on current state
     * - Hides keyboard if query is empty
     */
    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener {
            // With an empty query the button drops focus and hides the keyboard. Otherwise it only
            // clears the text and keeps focus for retyping.
            binding.searchField.requestFocus()
            when (getQuery().isEmpty()) {
                true -> {
                    clearFocus()
                    context.hideKeyboard(this)
                }

                false -> clearQuery()
            }

        }
    }

    /**
     * Speech recognition intent configuration.
     */
    private val speechInputIntent: Intent
        /**
         * Gets intent for speech input.
         */
        get() {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // The recognizer is asked for the "el" language tag, with "en" passed as a supported
            // language.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.forLanguageTag("el").toLanguageTag())
            intent.putExtra(
                RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, Locale.forLanguageTag("en")
            )

            return intent
        }

    /**
     * Sets click listener for voice search button.
     *
     * @param action Lambda receiving speech recognition [Intent] when button clicked
     *
     * @see setVoiceSearchResult
     */
    fun setOnVoiceSearchButtonClick(
        onDisabledSpeechRecognition: (() -> Unit)? = null,
        action: (Intent) -> Unit,
    ) {
        binding.voiceSearchButtonContainer.setOnClickListener {
            context.hideKeyboard(this)
            // This hides the close button only if the query is empty.
            setCloseButtonState(false)
            context.run {
                // Availability is checked again on each click, independent of voiceSearchEnabled.
                if (isSpeechRecognitionAvailable()) action.invoke(speechInputIntent)
                else onDisabledSpeechRecognition?.invoke()
            }
        }
    }

    /**
     * Applies the defined search styles.
     *
     * @param searchStyle The color scheme and style configuration to apply
     * @param customHint Optional custom resource ID for a hint. If null, uses style's default hint.
     *
     * Side effects:
     * - Updates icons and colors
     * - Sets border style if enabled
     * - Configures text appearance
     *
     * @see SearchBarColors
     */
    /**
     * Redraws the bordered background with another corner radius (in pixels), e.g. 0 for square
     * corners.
     */
    fun updateAppearance(cornerRadius: Float) {
        (binding.searchView.background as? GradientDrawable)?.cornerRadius = cornerRadius
    }

    private fun applySearchStyle(searchStyle: SearchBarColors, @StringRes customHint: Int?) {
        binding.searchIcon.setImageResource(searchStyle.searchIcon())
        binding.searchIcon.setColorFilter(lowEmphasisColor)

        binding.closeButton.setBackgroundResource(searchStyle.closeIcon())
        binding.closeButton.setColorFilter(lowEmphasisColor)

        searchStyle.voiceIcon()?.let {
            binding.clearButton.setImageResource(it)
        }
        binding.clearButton.setColorFilter(lowEmphasisColor)

        // A bordered style draws its own border background. An unbordered one shows inputCard and
        // zeroes the side margins of the edge icons.
        when (searchStyle.isBordered()) {
            true -> { // set borders
                binding.searchView.setBorderBackground(
                    topLeftCornerRadius = FoundationsHolder.foundations.layers.cornerRadius.dpToPxFloat(),
                    borderColor = searchStyle.borderColor(),
                    color = searchStyle.backgroundColor(),
                    borderThickness = searchStyle.borderWidth(),
                )
            }

            false -> { // no borders
                binding.inputCard.visibility = VISIBLE
                binding.searchIcon.setMargins(left = 0f)
                binding.voiceSearchButtonContainer.setMargins(right = 0f)
                binding.closeButton.setMargins(right = 0f)
            }
        }

        binding.searchField.setTextColor(highEmphasisColor)

        binding.searchField.setHintTextColor(lowEmphasisColor) // Set color
        try {
            // customHint overrides the style's hint. If the resource lookup fails, the error is
            // logged and the previous hint remains.
            val hintText = resources.getString(customHint ?: searchStyle.hintResource())
            binding.searchField.hint = hintText
        } catch (e: Exception) {
            Log.e("RADSearchView", "Error setting search hint: ${e.message}")
        }
        binding.searchField.setCursorColor(highEmphasisColor)
        binding.searchField.highlightColor = highEmphasisColor
        binding.searchField.applyTextStyle(
            FoundationsHolder.foundations.textStyles.bodyReg
        )
        binding.progress.indeterminateTintList = ColorStateList.valueOf(searchStyle.progressColor())

        // Starts in the unfocused colour. Focus changes switch it later.
        setDividerColor(false)
    }
}
