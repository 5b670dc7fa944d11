/*
 * Lets the user pick a picture from the gallery, place a resizable crop box on it and return the
 * cropped result to the caller. onStart reads the caller's input into the view model and finishes
 * when it is missing. onCreate builds the Compose page, registers the GetContent launcher and
 * opens the gallery when no picture is held yet. The shown picture reports its laid-out bounds to
 * pictureRectLiveData, which gates and bounds the crop box, and the box reports its rectangle to
 * cropRectLiveData, which the dimming overlay draws around. OK hands off to computePicture and
 * returns the Uri it produces, while Cancel returns RESULT_CANCELED with no data.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.generics.Utils
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.viewModel.photo.PhotoActivityResultCallback
import com.syvoto.mobile.igsmart.viewModel.photo.SelectPictureViewModel
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class SelectPictureActivity : BaseActivity() {
    companion object {
        // Enforcement for ending the activity (error or cancel) without passing anything
        const val ERROR_RESULT_CODE = Activity.RESULT_CANCELED
    }

    /**
     * Created on first access through createViewModel. getViewModels hands this same instance
     * back, and the composables below read and write its LiveData.
     */
    private val viewModel: SelectPictureViewModel by lazy { createViewModel(this, SelectPictureViewModel::class.java) }

    /**
     * Two white text buttons sit at opposite ends of the bar. Cancel ends at once with
     * ERROR_RESULT_CODE. OK waits for computePicture to hand back a Uri and only then sets
     * RESULT_OK and finishes, so if that callback never runs the page stays open.
     */
    @Composable
    fun BottomBar(modifier: Modifier) {
        // Read here because LocalContext can only be read during composition, not inside the
        // onClick lambda that needs it.
        val context = LocalContext.current
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(
                colors = ButtonDefaults.textButtonColors(contentColor = Color.White),
                onClick = {
                    setResult(ERROR_RESULT_CODE)
                    finish()
                }
            ) {
                Text(
                    stringResource(R.string.cancel)
                )
            }

            TextButton(
                colors = ButtonDefaults.textButtonColors(contentColor = Color.White),
                onClick =
                    {
                        viewModel.computePicture(context) { uri: Uri ->
                            val result = Intent()
                            // The caller must read the Uri back under this exact key.
                            result.putExtra(
                                "SELECT_PHOTO_RESULT_SUCCESS",
                                uri
                            )
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        }
                    },
            ) {
                Text(
                    stringResource(R.string.okbtn)
                )
            }
        }
    }

    /**
     * Draws the movable, resizable crop rectangle over the picture. Its size and offset live in
     * four state holders in the same coordinates as pictureRect. Dragging the body moves the box,
     * the corner handles resize it, and the resulting rectangle is published from
     * onGloballyPositioned to cropRectLiveData.
     */
    @Composable
    fun CropBox(
        pictureRect: RectF,
        iconSize: Int = dimensionResource(R.dimen.icon_normal).let { size ->
            with(LocalDensity.current) { size.toPx().toInt() }
        },
    ) {
        // The box starts at 85% of the picture, for example 1000x800 gives 850x680. These values
        // are remembered without a key, so later changes to pictureRect do not reset them.
        // The corner handles below share these holders with the box.
        val viewWidthState = remember { mutableStateOf(pictureRect.width() * 0.85F) }
        val viewHeightState = remember { mutableStateOf(pictureRect.height() * 0.85F) }
        val viewOffsetXState = remember { mutableStateOf(pictureRect.left) }
        val viewOffsetYState = remember { mutableStateOf(pictureRect.top) }
        // The delegated vars read and write the holders, so the gesture lambdas below see current
        // values even though their pointerInput blocks are keyed on Unit and are not restarted.
        var viewWidth by viewWidthState
        var viewHeight by viewHeightState
        var viewOffsetX by viewOffsetXState
        var viewOffsetY by viewOffsetYState

        Box(modifier = Modifier
            .size(Utils.toDp(viewWidth), Utils.toDp(viewHeight))
            .onGloballyPositioned { coordinates ->
                coordinates.positionInParent()
                coordinates.size
                // Built from the state values rather than the layout coordinates, in the parent
                // Box's space where pictureRect also lives, so the overlay gets the same rectangle
                // the user sees.
                viewModel.cropRectLiveData.value = RectF(
                    viewOffsetX,
                    viewOffsetY,
                    viewOffsetX + viewWidth,
                    viewOffsetY + viewHeight,
                )
            }
            .offset {
                // Display the draggable box at its anchored position
                IntOffset(viewOffsetX.roundToInt(), viewOffsetY.roundToInt())
            }
            .pointerInput(Unit) {
                // Moves the whole box, and change.consume() keeps the drag from reaching other
                // detectors. Each axis is clamped on its own, against the pictureRect captured
                // when this block started.
                detectDragGestures { change, dragAmount ->
                    change.consume()

                    val newOffsetX = viewOffsetX + dragAmount.x
                    val newOffsetY = viewOffsetY + dragAmount.y

                    // Update the x, y offset of the box, ensure it stays within the picture
                    viewOffsetX = when {
                        newOffsetX <= pictureRect.left -> {
                            pictureRect.left
                        }
                        // Example with left 0, right 1000 and width 850: a drag to offset 200
                        // reaches 1050, past the right edge, so the offset becomes 150. The max
                        // keeps the box at the left edge when it is wider than the picture.
                        newOffsetX + viewWidth >= pictureRect.right -> {
                            max(pictureRect.right - viewWidth, pictureRect.left)
                        }
                        else -> {
                            newOffsetX
                        }
                    }

                    // Same clamping for the vertical axis, against top and bottom.
                    viewOffsetY = when {
                        newOffsetY <= pictureRect.top -> {
                            pictureRect.top
                        }
                        newOffsetY + viewHeight >= pictureRect.bottom -> {
                            max(pictureRect.bottom - viewHeight, pictureRect.top)
                        }
                        else -> {
                            newOffsetY
                        }
                    }
                }
            }
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                // One reference per child: the frame and the four corner handles.
                val (frame, handle, topLeftHandle, rightHandle, bottomHandle) = createRefs()
                // Frame of the crop box
                Box(
                    modifier = Modifier
                        .constrainAs(frame) {
                            linkTo(parent.start, parent.top, parent.end, parent.bottom)
                        }
                        .fillMaxSize()
                        .border(2.dp, Color.White)
                )
                // Handle to resize the crop box, it stays inside the picture
                Box(
                    modifier = Modifier
                        .constrainAs(handle) {
                            // Pins the resize handle to the box's bottom-right corner.
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .size(Utils.toDp(iconSize.toFloat()))
                        .background(Color.White)
                        .pointerInput(Unit) {
                            detectDragGestures { change, dragAmount ->
                                change.consume()
                                // The width is capped by the room left between the current offset
                                // and the right edge, and floored at iconSize. Example: iconSize
                                // 48, right 1000, offset 100, width 850 and a drag of +100 give
                                // min(950, 900) = 900. If less than iconSize of room remains,
                                // iconSize wins.
                                viewWidth = max(
                                    iconSize.toFloat(),
                                    min(viewWidth + dragAmount.x, pictureRect.right - viewOffsetX)
                                )
                                // Height follows the same rule, against bottom and viewOffsetY.
                                viewHeight = max(
                                    iconSize.toFloat(),
                                    min(viewHeight + dragAmount.y, pictureRect.bottom - viewOffsetY)
                                )
                            }
                        }
                )
                // The other three corners resize the box through their handle drags: top-left,
                // top-right and bottom-left.
                Box(
                    modifier = Modifier
                        .constrainAs(topLeftHandle, TopLeftHandleConstraints)
                        .size(Utils.toDp(iconSize.toFloat()))
                        .background(Color.White)
                        .pointerInput(Unit) {
                            // The state holders themselves, not their values, are passed, so
                            // writes inside the helper land on the same state this box reads.
                            awaitTopLeftHandleDrag(pictureRect, iconSize, viewWidthState, viewHeightState, viewOffsetXState, viewOffsetYState)
                        }
                )
                Box(
                    modifier = Modifier
                        .constrainAs(rightHandle, RightHandleConstraints)
                        .size(Utils.toDp(iconSize.toFloat()))
                        .background(Color.White)
                        .pointerInput(Unit) {
                            awaitRightHandleDrag(pictureRect, iconSize, viewWidthState, viewHeightState, viewOffsetXState, viewOffsetYState)
                        }
                )
                Box(
                    modifier = Modifier
                        .constrainAs(bottomHandle, BottomHandleConstraints)
                        .size(Utils.toDp(iconSize.toFloat()))
                        .background(Color.White)
                        .pointerInput(Unit, CropBoxCornerDrag6(pictureRect, iconSize, viewWidthState, viewHeightState, viewOffsetXState, viewOffsetYState))
                )
            }
        }
    }

    /**
     * Shows the bitmap scaled with ContentScale.Fit and publishes its bounds within the parent
     * Box, which CropBox and the overlay share as their coordinate space. It is the only writer of
     * pictureRectLiveData here.
     */
    @Composable
    fun UserSelectedPicture(bitmap : Bitmap, canvasSize: RectF, cropBox: RectF) {
        Image(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    // Remember where the picture is shown so the crop box stays on it
                    viewModel.pictureRectLiveData.value = coordinates.boundsInParent().toAndroidRectF()
                },
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }

    // Transparency canvas outside of the crop box
    @Composable
    fun TansparencyCanvas(canvasSize: RectF, cropBox: RectF) {
        // Read during composition and passed into the draw lambda, which runs outside composition.
        val context = LocalContext.current

        Box {
            // The 0.99 alpha puts the canvas in its own offscreen layer, so the BlendMode.SrcOut rect
            // below only meets this overlay: the crop box gets white at 30% alpha, not a hole.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(alpha = 0.99F)
            ) {
                // Darken the picture
                TansparencyCanvasDraw(canvasSize, cropBox, context)(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContents {
            // The picture stays null until one is delivered. Both rectangles default to an empty
            // RectF, so the overlay and crop box stay hidden until real bounds arrive.
            val picture by viewModel.pictureLiveData.observeAsState()
            val pictureRect by viewModel.pictureRectLiveData.observeAsState(RectF())
            val cropBox by viewModel.cropRectLiveData.observeAsState(RectF())

            Scaffold(bottomBar = {
                BottomBar(Modifier.fillMaxWidth())
            }) { padding ->
                Box(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                ) {
                    // User selected background picture
                    picture?.let { bm ->
                        UserSelectedPicture(bm, pictureRect, cropBox)
                    }
                    // Waits for UserSelectedPicture to report non-empty bounds before creating
                    // CropBox, because CropBox remembers its starting size and offset from the
                    // first pictureRect it sees. Composing it against the empty default would
                    // start it at 0x0.
                    if (!pictureRect.isEmpty) {
                        TansparencyCanvas(pictureRect, cropBox)
                        CropBox(pictureRect)
                    }
                }
            }
        }
        // Registered during onCreate, since the Activity Result API requires registration before
        // the activity is started. It is stored before selectImageFromGallery is called below.
        viewModel.pictureLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent(), PhotoActivityResultCallback(viewModel, this)
        )

        // Opens the gallery only when no picture is held, so a view model that already holds one
        // does not trigger the picker again.
        if(viewModel.pictureLiveData.value == null) {
            viewModel.selectImageFromGallery(this)
        }
    }

    //Check and get the input arguments
    override fun onStart() {
        super.onStart()
        // A missing extras bundle, a missing key or a value of another type all leave args null
        // and finish the activity. The let block yields Unit, so finish runs only in that case.
        val args = intent.extras?.get("SELECT_PICTURE_INPUT_EXTRAS_KEY")
                as? SelectPictureContract.Input
        args?.let {
            viewModel.pictureFile = args.dir
            viewModel.pictureTag = args.fileName
            viewModel.pictureSelected = args.isSignature
        } ?: finish()
    }

    /**
     * Exposes exactly this one view model to the base class.
     */
    override fun getViewModels(): List<SelectPictureViewModel> = Collections.singletonList(viewModel)
}
