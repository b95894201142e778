/*
 * Lets the user choose a country, either at first setup or in an edit mode set by the navigation
 * args. The search field narrows the view model's full country list into displayedCountries, and
 * the continue button commits viewModel.selectedCountry and navigates up. Outside edit mode, a
 * view-model success signal starts automatic detection: it checks coarse location permission,
 * verifies the device location settings through HMS, and hands the last known location to a
 * LocationSuccessListener. reverseGeocode turns a Location into a matching country. Permission
 * results with code 103 and settings-resolution results with code 980 both lead back into
 * requestCurrentLocation.
 */
package io.moreapps.app.ui.country

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding2.CountryPickerBaseBinding
import app.ui.base.TrackedFragment
import app.country.location.CountryPickerFragmentArgs
import app.country.location.CountryPickerViewModel
import app.country.location.LocationInfoDialog
import app.country.location.LocationSuccessListener
import app.country.location.RequestLocationPermission
import app.util.logScreen
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse
import com.huawei.hms.location.SettingsClient
import io.moreapps.app.R
import io.moreapps.app.utils.hideKeyboard
import java.util.Locale
import tasks.Task

class CountryPickerFragment :
    TrackedFragment<CountryPickerBaseBinding, CountryPickerViewModel>(R.layout.fragment_country_picker) {
    private val args by navArgs<CountryPickerFragmentArgs>()

    /**
     * Outside edit mode this finishes the hosting activity and reports true, so nothing stays
     * behind the first-time picker. In edit mode it defers to the base class.
     */
    override fun hasBusyChildFragment(): Boolean = if (args.editMode) {
        super.hasBusyChildFragment()
    } else {
        requireActivity().finish()
        true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Edit mode and first setup are logged under different screen names.
        if (args.editMode) {
            tracker.logScreen("change_country")
        } else {
            tracker.logScreen("set_country")
        }
        // In edit mode the toolbar gets a close icon that goes back. At first setup it has no
        // navigation icon, so the continue button is the only way forward.
        if (args.editMode) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_nav_close)
            binding.toolbar.setNavigationOnClickListener {
                hideKeyboard(it)
                findNavController().navigateUp()
            }
            binding.continueButton.setText(R.string.country_picker_save)
        } else {
            binding.toolbar.navigationIcon = null
            binding.continueButton.setText(R.string.country_picker_continue)
        }
        binding.continueButton.setOnClickListener {
            hideKeyboard(it)
            val country = viewModel.selectedCountry
            // The choice is committed before navigating up, and the click is logged with the
            // country code afterwards. With no selection, the user stays here and sees an error
            // toast.
            if (country != null) {
                viewModel.selectCountry(country)
                findNavController().navigateUp()
                analytics.logButtonClick("save_country", country.code)
            } else {
                // joinToString on this single-element array yields just the error text. If the
                // fragment is detached and context is null, no toast is shown.
                val messages = arrayOf(getString(R.string.country_picker_choose_error))
                context?.let { context ->
                    Toast.makeText(context, messages.joinToString(" "), Toast.LENGTH_SHORT).show()
                }
            }
        }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null or empty query restores the full list. Otherwise countries whose name
                // contains the text, ignoring case, are kept.
                val query: CharSequence = s ?: ""
                // Each keystroke filters the full viewModel.countries list, not the previous
                // result, so deleting characters widens the list again. For example, "an" keeps
                // "Japan" and "France". A country with a null name never matches a non-empty
                // query.
                viewModel.displayedCountries = if (query.isEmpty()) {
                    viewModel.countries
                } else {
                    viewModel.countries.filter { country ->
                        country.name.orEmpty().contains(query, ignoreCase = true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is keyed by this fragment, so registering again replaces the earlier entry.
        // It acts only while the fragment is resumed and outside edit mode, so changing an
        // existing country never triggers autodetection.
        viewModel.successListeners[this] = {
            if (isResumed && !args.editMode) {
                val permArr = arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                )
                // If every permission in the array is granted, location is requested at once.
                // Otherwise an info dialog is shown, and confirming it asks for permission.
                if (permArr.all { permission ->
                        requireContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    }) {
                    requestCurrentLocation()
                } else {
                    LocationInfoDialog(requireActivity()).apply {
                        onConfirm =
                            RequestLocationPermission(this@CountryPickerFragment)
                    }.show()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation() {
        // Any exception thrown while building or sending the settings check is caught here, and
        // the result is discarded.
        runCatching {
            val locationClient: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(requireContext())

            val builder = LocationSettingsRequest.Builder()
            val settingsClient: SettingsClient = LocationServices.getSettingsClient(requireContext())
            val mLocationRequest = LocationRequest()
            // 设置位置更新间隔。
            mLocationRequest.setInterval(10000)
            // 设置定位精度。
            mLocationRequest.setPriority(102)
            // The settings check covers this one request, with a 10000 ms update interval.
            builder.addLocationRequest(mLocationRequest)
            val locationSettingsRequest = builder.build()
            val locationSettingsResponseTask: Task<LocationSettingsResponse> =
                settingsClient.checkLocationSettings(locationSettingsRequest)
            // 检查设备定位设置。
            locationSettingsResponseTask.addOnSuccessListener {
                // Only when the settings check succeeds is the last known location fetched and
                // handed to LocationSuccessListener.
                locationClient.lastLocation.addOnSuccessListener(
                    LocationSuccessListener(this)
                )
            }
            // Only resolvable failures are acted on. Other failures end the attempt silently.
            locationSettingsResponseTask.addOnFailureListener { e: Exception? ->
                if (e is ResolvableApiException) {
                    try {
                        // The resolution is launched with request code 980, which onActivityResult
                        // matches before it retries.
                        e.resolution.let { resolution ->
                            startIntentSenderForResult(
                                resolution.intentSender,
                                980,
                                null,
                                0,
                                0,
                                0,
                                null
                            )
                        }
                    } catch (sie: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A retry happens only when the resolution returns RESULT_OK. A cancel or any other
        // request code does nothing.
        if (requestCode == 980 && resultCode == Activity.RESULT_OK) {
            requestCurrentLocation()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            103 -> {
                // An empty grantResults array also passes all(), so it triggers a location request
                // as well.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    requestCurrentLocation()
                }
            }
            else -> return
        }
    }

    companion object {
        /**
         * Declared as an extension in the companion object, so it needs a CountryPickerFragment
         * receiver and uses that fragment's context, view model and navigation.
         */
        fun CountryPickerFragment.reverseGeocode(location: Location) {
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            // Without a Geocoder backend on the device, nothing happens and the user picks
            // manually.
            if (Geocoder.isPresent()) {
                // At most one address is requested. A thrown exception, a null result or an empty
                // list all end the chain without selecting anything.
                runCatching { geocoder.getFromLocation(location.latitude, location.longitude, 1) }
                    .getOrNull().orEmpty().takeUnless { it.isEmpty() }?.first()
                    ?.let { address: Address ->
                        viewModel.countries.find {
                            // Country codes are compared ignoring case, so an address code "de"
                            // matches a country code "DE". If no country matches, nothing is
                            // selected.
                            it.code.equals(address.countryCode, ignoreCase = true)
                        }
                    }?.let { country ->
                        analytics.logEventWithParam("autodetect_country", country.code)
                        // A detected country is logged, committed, and the picker closes, just
                        // like a manual continue.
                        viewModel.selectCountry(country)
                        findNavController().navigateUp()
                    }
            }
        }
    }
}
