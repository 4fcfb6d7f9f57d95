/*
 * Runs the Play in-app review flow and decides when it is due. requestReview creates a
 * ReviewManager, requests a ReviewInfo and passes the finished task to handleReviewInfo, which
 * launches the flow only on success. onLaunchComplete then notifies the listener. shouldShowReview
 * requires both a changed app version and enough days since the last showing.
 */
package review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import listener.ReviewListener
import logging.Logger
import utils.DateUtils
import java.lang.ref.WeakReference
import java.util.Date

abstract class InAppReview {

  companion object ReviewHelper {

    fun requestReview(activity: WeakReference<Activity>, listener: ReviewListener?) {
      // If the activity reference is already cleared, manager is null and the chain stops without
      // calling the listener.
      val manager = activity.get()?.let { context ->
        ReviewManagerFactory.create(context)
      }
      val requestTask = manager?.requestReviewFlow()
      requestTask?.addOnCompleteListener {
        handleReviewInfo(manager, activity, listener, it)
      }
    }

    fun handleReviewInfo(
        manager: ReviewManager?,
        reference: WeakReference<Activity>,
        listener: ReviewListener?,
        requestTask: Task<ReviewInfo>
    ) {
      // The flow is launched only when requestTask.isSuccessful holds; otherwise the listener is never
      // notified.
      when {
        requestTask.isSuccessful -> {
          val reviewInfo = requestTask.result
          launchReview(manager, reviewInfo!!, reference, listener)
        }
      }
    }

    fun launchReview(
        manager: ReviewManager?,
        reviewInfo: ReviewInfo,
        reference: WeakReference<Activity>,
        listener: ReviewListener?
    ) {
      // The activity is read again because it may have been released while the request was
      // pending; if it was, nothing launches.
      val task = reference.get()?.let { context ->
        manager?.launchReviewFlow(context, reviewInfo)
      }
      task?.addOnCompleteListener { onLaunchComplete(listener, it) }
    }

    /**
     * This runs for any completed launch task, successful or failed, so onSuccess follows every
     * launch that completes.
     */
    fun onLaunchComplete(listener: ReviewListener?, task: Task<*>) {
      Logger.e(task.toString(), "")
      listener?.onSuccess()
    }

    fun shouldShowReview(
      currentVersion: String?,
      lastVersion: String?,
      lastShownDate: Date?,
      frequencyPerYear: Int?
    ): Boolean {
      // A review needs both a new version and enough elapsed days (the year split by
      // frequencyPerYear).
      val isVersionChanged = isVersionChanged(currentVersion, lastVersion)
      // A null frequencyPerYear, or one of zero or less, gives a null interval, so only a review
      // that was never shown can pass.
      val isDaysPassed = isDaysPassed(lastShownDate, frequencyPerYear?.let { calcInterval(it) })
      return isVersionChanged && isDaysPassed
    }

    fun isVersionChanged(currentVersion: String?, lastVersion: String?): Boolean {
      if (currentVersion.isNullOrEmpty()) {
        return false
      }

      // For example, current "3" counts as changed against last "2" or against no stored version,
      // while equal strings do not.
      if (lastVersion.isNullOrEmpty() || lastVersion != currentVersion) {
        return true
      }

      return false
    }

    // A review that was never shown is due; otherwise it is due once the given number of days has passed
    fun isDaysPassed(lastShownDate: Date?, frequency: Int?): Boolean {
      if (lastShownDate == null) {
        return true
      }

      val daysPassed = DateUtils.daysSince(lastShownDate)

      if (frequency == null || daysPassed < frequency) {
        return false
      }

      return true
    }

    /**
     * This uses integer division: if DateUtils.daysInYear() gives 365 and frequencePerYear is 4,
     * the interval is 91 days.
     */
    fun calcInterval(frequencePerYear: Int): Int? {
      return if (frequencePerYear > 0) {
        val year = DateUtils.daysInYear()
        year / frequencePerYear
      } else {
        null
      }
    }

    fun getAppVersionCode(reference: WeakReference<Activity>): String? {
      var versionCode: String? = null

      try {
        val packageManager = reference.get()?.packageManager
        val packageName = reference.get()?.packageName
        val packageInfo = if (packageName != null && packageManager != null) {
          packageManager.getPackageInfo(packageName, 0)
        } else {
          null
        }

        versionCode = packageInfo?.versionCode.toString()
      } catch (e: Exception) {
        e.printStackTrace()
      }

      return versionCode
    }
  }
}
