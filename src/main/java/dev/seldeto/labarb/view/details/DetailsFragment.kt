/*
 * Shows the mode held in ModesStore.selectedMode: its name, its HTML description with the images
 * moved into an arrow-driven slider, and a download button. When true arrives under shouldDownload
 * in this back-stack entry's saved state, downloadFile sets the ModesStore flags, switches to the
 * loading views and starts PRDownloader with listeners that receive this fragment.
 * startCheckingJob and startInstallingJob run progress coroutines on the IO dispatcher as children
 * of job. onDestroy cancels downloads and that job and clears the loading flag, so a later screen
 * can start a new download.
 */
package dev.seldeto.labarb.view.details

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Mode
import app.modes.ModesStore
import app.details.DetailsButtonListener
import app.details.DetailsNavigationListener
import app.details.InstallListener
import app.details.NoOpPauseListener
import app.details.NoOpStartOrResumeListener
import app.details.ProgressListener
import app.details.SliderAdapter
import app.details.imitateChecking
import app.details.imitateInstalling
import com.buwheal.seeds.R
import com.downloader.PRDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Pattern

class DetailsFragment : Fragment() {

    /**
     * This is the parent of every coroutine started by the two start*Job methods, so cancelling it
     * in onDestroy stops them all.
     */
    private val job = Job()

    internal lateinit var progressBarLoading: ProgressBar
    private lateinit var textViewStatus: TextView
    internal lateinit var textViewDownload: TextView

    private lateinit var textViewModeName: TextView
    private lateinit var textViewDescription: TextView

    private lateinit var imageViewClose: ImageView
    private lateinit var imageViewArrowPrevious: ImageView
    private lateinit var imageViewArrowNext: ImageView

    @JvmField val sliderAdapter = SliderAdapter()
    lateinit var recyclerViewSlider: RecyclerView

    private lateinit var mode: Mode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.screen_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Requires ModesStore.selectedMode to be set before this screen opens, otherwise this throws.
        mode = ModesStore.selectedMode!!

        textViewStatus = view.findViewById(R.id.textViewStatus)
        progressBarLoading = view.findViewById(R.id.progressBarDetails)
        textViewDownload = view.findViewById(R.id.textViewDetailsDownload)

        textViewModeName = view.findViewById(R.id.textViewModeDetailsName)
        textViewDescription = view.findViewById(R.id.textViewDescription)

        imageViewClose = view.findViewById(R.id.imageViewClose)
        imageViewArrowPrevious = view.findViewById(R.id.imageViewSliderPrevious)
        imageViewArrowNext = view.findViewById(R.id.imageViewSliderNext)

        recyclerViewSlider = view.findViewById(R.id.recyclerViewSlider)

        textViewModeName.text = mode.name

        // The images go to the slider, so they are stripped from the description text
        var description = mode.description
        // replaceAll removes every matching img tag in one pass, and the matcher keeps reading the
        // original string.
        val imageTags = Pattern.compile("<img(.+?)src=\"(.+?)\"(.+?)(onload=\"(.+?)\")?([^\"]+?)>")
            .matcher(description)
        while (imageTags.find()) {
            description = imageTags.replaceAll("")
        }
        textViewDescription.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)

        // With horizontal scrolling disabled the user cannot swipe the slider, and only the arrow
        // buttons move it through scrollToPosition.
        recyclerViewSlider.layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false) {

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }

        // This reads the unstripped mode.description, because the stripped text no longer contains
        // the image sources.
        val sliderPositions = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]")
            .matcher(mode.description)

        // The set drops duplicate URLs and keeps them in first-seen order, so each image appears
        // once in the slider.
        val imageUrls = mutableSetOf<String>()
        var imageUrl: String

        while (sliderPositions.find()) {

            imageUrl = sliderPositions.group()
            // group() is the whole match, so for src="a.png" this cuts the five characters src="
            // and the closing quote, leaving a.png.
            imageUrl = imageUrl.substring(5, imageUrl.length - 1)
            imageUrls.add(imageUrl)
        }

        sliderAdapter.addItems(imageUrls.toList())
        recyclerViewSlider.adapter = sliderAdapter

        // Both arrow listeners capture and update this one index and keep it within
        // 0..itemCount-1; with no images, next does nothing because 0 < -1 is false.
        var sliderPosition = 0
        recyclerViewSlider.scrollToPosition(sliderPosition)

        imageViewArrowPrevious.setOnClickListener {

            if (sliderPosition > 0) recyclerViewSlider.scrollToPosition(--sliderPosition)
        }

        imageViewArrowNext.setOnClickListener {

            if (sliderPosition < sliderAdapter.itemCount - 1) recyclerViewSlider.scrollToPosition(++sliderPosition)
        }

        imageViewClose.setOnClickListener(DetailsNavigationListener(this))

        textViewDownload.setOnClickListener(DetailsButtonListener(this))

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("shouldDownload")
            ?.observe(viewLifecycleOwner, Observer { shouldDownload ->

                if (shouldDownload) {

                    // isModeLoading guards against starting a second download while one is still
                    // running.
                    if (!ModesStore.isModeLoading && ModesStore.selectedFile != null) {
                        downloadFile()
                    }
                }
            })
    }

    override fun onDestroy() {

        // All PRDownloader requests are cancelled, not just this screen's, and the loading flag is
        // reset so the next download is allowed.
        PRDownloader.cancelAll()
        ModesStore.isModeLoading = false
        job.cancel()
        super.onDestroy()
    }

    fun showLoadingState() {

        textViewDownload.visibility = View.INVISIBLE
        progressBarLoading.visibility = View.VISIBLE
        textViewStatus.visibility = View.VISIBLE
    }

    internal fun showDownloadState() {

        textViewDownload.visibility = View.VISIBLE
        progressBarLoading.visibility = View.INVISIBLE
        textViewStatus.visibility = View.INVISIBLE
    }

    fun setProgressValue(progress: Int) {

        progressBarLoading.progress = progress
        // The text reads the value back from the bar, so it shows the value after the bar clamps
        // it to its range.
        textViewStatus.text = "${progressBarLoading.progress}%"
    }

    private fun downloadFile() {

        // The flag is set first, so a repeated shouldDownload event cannot start a second
        // download.
        ModesStore.isModeLoading = true
        val file = ModesStore.selectedFile!!
        val url = file.url
        // File(title).name keeps only the last path segment, so a title of a/b.zip is saved as
        // b.zip in the app's Downloads folder.
        val path = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path +
                File.separator + File(file.title).name
        // This records where the file will land, for code that runs after the download.
        ModesStore.filePath = path

        setProgressValue(0)
        showLoadingState()

        // The directory and the file name are passed as separate arguments to PRDownloader.
        PRDownloader.download(url, requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path, File(path).name)
            .build()
            .setOnStartOrResumeListener(NoOpStartOrResumeListener)
            .setOnPauseListener(NoOpPauseListener)
            .setOnProgressListener(ProgressListener(this))
            .start(InstallListener(this))

        // Any earlier install state is cleared for the file that is now being fetched.
        ModesStore.isModeInstalled = false
    }

    internal fun startCheckingJob() {

        val sleepTime = imitateDurationRange.random()
        val countProgress = imitateStepRangeProgress.random()
        // The step count is between 20 and 50, so stepProgress is between 2 and 5 and the per-step
        // sleep is between 16 and 300. For example, a sleep of 3000 with 30 steps gives 100 per
        // step, with a step of 3.
        val sleepProgressTime = sleepTime / countProgress
        // Integer division can leave the sum below 100; the bar stops at its maximum of 100, and
        // each step schedules the next until it gets there.
        val stepProgress = 100 / countProgress

        // launch(Dispatchers.IO) overrides the Main dispatcher, but job stays the parent, so
        // cancelling it still stops the work.
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            imitateChecking(this@DetailsFragment, sleepProgressTime, stepProgress)
        }
    }

    internal fun startInstallingJob() {

        val sleepTime = imitateDurationRange.random()
        val countProgress = imitateStepRangeProgress.random()
        val sleepProgressTime = sleepTime / countProgress
        // The same random derivation is used as in startCheckingJob, so the sum of steps can also
        // fall below 100 here.
        val stepProgress = 100 / countProgress

        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            imitateInstalling(this@DetailsFragment, sleepProgressTime, stepProgress)
        }
    }

    companion object {
        /**
         * These are the total-duration and step-count ranges that both imitation jobs pick from at
         * random on each run.
         */
        private val imitateDurationRange = 800L..6000L
        private val imitateStepRangeProgress = 20..50
    }
}
